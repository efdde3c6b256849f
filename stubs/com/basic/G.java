/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): its structs to bytes and back. Here a
 * struct travels as JSON, field by field.
 */
package com.basic;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import standin.Cameras;

public class G {
    public static byte[] ObjToBytes(Object struct) {
        return Cameras.toJson(struct).getBytes(StandardCharsets.UTF_8);
    }

    /** Text from the SDK (C strings end at the first NUL). */
    public static String ToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    public static void BytesToObj(Object struct, byte[] bytes) {
        Object read = Cameras.fromJson(ToString(bytes), struct.getClass());
        try {
            for (Field field : struct.getClass().getFields()) {
                field.set(struct, field.get(read));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
