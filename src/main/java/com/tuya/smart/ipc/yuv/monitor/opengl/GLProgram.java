/*
 * buildProgram must run first, on the thread that holds the GL context, to link the shaders and
 * create the three textures. drawFrame then runs once per frame: it uploads the Y, U and V planes
 * to texture units 0, 1 and 2, passes the renderer's matrix to the vertex shader and draws the
 * quad. The two vertex buffers are shared state, and drawFrame rewinds both before GL reads them,
 * so a renderer writing through getVerticesT may leave the position anywhere.
 */
package com.tuya.smart.ipc.yuv.monitor.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one YUV420 frame (three planes, U and V at half size) on a quad through the renderer's
 * matrix. The quad's corners are top-left, bottom-left, bottom-right, top-right; getVerticesT holds
 * their texture coordinates, which the renderer moves to show part of the frame while tracking.
 */
public class GLProgram {
    /**
     * Each corner is multiplied by uMatrix, so the renderer can scale or move the quad without
     * touching the vertex buffer; texture coordinates pass through unchanged.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * Each plane is one-channel luminance, so .r is its byte scaled to 0..1; U and V are centred
     * on zero by subtracting 0.5 before being mixed into red, green and blue.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, vTexCoord).r;\n"
            + "  float u = texture2D(tex_u, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(tex_v, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private final FloatBuffer vertices = floats(-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f);
    /**
     * (0,0) at the top-left corner puts the first uploaded row, the image's top, at the top of the
     * quad.
     */
    private final FloatBuffer verticesT = floats(0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f);
    private final int[] textures = new int[3];
    private int program;

    private static FloatBuffer floats(float... values) {
        // glVertexAttribPointer reads a client buffer from direct memory in the device's byte
        // order, at four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void buildProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge with no mipmaps lets OpenGL ES 2.0 sample planes whose sides are not
            // powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    /** tracking: the texture coordinates already show the tracked part; the frame draws the same. */
    public void drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, float[] matrix, boolean tracking) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Rows are read tightly packed; otherwise a 90-pixel-wide U plane would be read as if each
        // row were padded to 92 bytes.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        ByteBuffer[] planes = {y, u, v};
        String[] names = {"tex_y", "tex_u", "tex_v"};
        for (int i = 0; i < 3; i++) {
            // Integer halving: a 640x360 frame uploads U and V as 320x180, and an odd width of 641
            // also gives 320.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // glTexImage2D reads from the buffer's current position, so each plane is rewound
            // first.
            planes[i].position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertices.position(0);
        verticesT.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, verticesT);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        // A fan over the four corners in order draws two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    public FloatBuffer getVerticesT() {
        return verticesT;
    }
}
