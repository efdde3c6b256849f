/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served; it drives cameras): its static calls,
 * answered by the cameras of standin.Cameras. Each result goes back as a Message to the XMSGHandler
 * of the receiver that asked (RegUser), on the main thread: JSON configs (5128 get, 5129 set), general
 * commands (5131), and a player's start (5501), buffering (5516, 5517), position (5508), end (5509),
 * seek (5510, 5511), recording (5505, 5506) and snapshot (5507). Players send no frames.
 */
package com.lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.H264_DVR_TIME;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Cameras;

public class FunSDK {
    private static final int DEV_GET_JSON = 5128, DEV_SET_JSON = 5129, DEV_CMD = 5131, START_PLAY = 5501,
            START_SAVE_MEDIA_FILE = 5505, STOP_SAVE_MEDIA_FILE = 5506, SAVE_IMAGE_FILE = 5507, ON_PLAY_INFO = 5508,
            ON_PLAY_END = 5509, SEEK_TO_POS = 5510, SEEK_TO_TIME = 5511, ON_PLAY_BUFFER_BEGIN = 5516,
            ON_PLAY_BUFFER_END = 5517;
    /** The general command of the pan-tilt presets. */
    private static final int CMD_PTZ = 1400;

    private static final Map<Integer, XMSGHandler> users = new HashMap<>();
    private static final Map<Integer, Player> players = new HashMap<>();
    private static int nextId = 1;

    /** An open stream: live (begin 0) or recorded between begin and end (epoch seconds). */
    private static final class Player {
        final int user;
        final JSONObject camera;
        final long begin;
        final long end;
        long position;

        Player(int user, JSONObject camera, long begin, long end) {
            this.user = user;
            this.camera = camera;
            this.begin = begin;
            this.end = end;
            this.position = begin;
        }
    }

    public static int RegUser(IFunSDKResult receiver) {
        users.put(nextId, new XMSGHandler(receiver));
        return nextId++;
    }

    /** The id again while it stands, else a new registration. */
    public static int GetId(int id, IFunSDKResult receiver) {
        return users.containsKey(id) ? id : RegUser(receiver);
    }

    public static void UnRegUser(int id) {
        users.remove(id);
    }

    static boolean registered(XMSGHandler handler) {
        return users.containsValue(handler);
    }

    private static void send(int user, int what, int result, String str, byte[] data) {
        XMSGHandler handler = users.get(user);
        if (handler != null) {
            MsgContent content = new MsgContent();
            content.sender = user;
            content.str = str;
            content.pData = data;
            handler.sendMessage(handler.obtainMessage(what, result, 0, content));
        }
    }

    /** The SDK keeps the password that it logs in to this camera with. */
    public static void DevSetLocalPwd(String sn, String user, String password) {
        FunDevicePassword.getInstance().saveDevicePassword(sn, password);
    }

    public static int DevGetConfigByJson(int user, String sn, String name, int size, int channel, int timeout, int seq) {
        JSONObject camera = Cameras.session(sn);
        String config = camera == null ? null : Cameras.config(camera, name);
        send(user, DEV_GET_JSON, camera == null ? Cameras.NOT_LOGGED_IN : config == null ? Cameras.NO_CONFIG : 0,
                name, config == null ? null : Cameras.wrap(name, config).getBytes(StandardCharsets.UTF_8));
        return 0;
    }

    public static int DevSetConfigByJson(int user, String sn, String name, String json, int channel, int timeout, int seq) {
        JSONObject camera = Cameras.session(sn);
        if (camera != null) {
            Cameras.setConfig(camera, name, Cameras.unwrap(json));
        }
        send(user, DEV_SET_JSON, camera == null ? Cameras.NOT_LOGGED_IN : 0, name, null);
        return 0;
    }

    /** A general command: the presets (CMD_PTZ), else a config got (no data) or set (data). */
    public static int DevCmdGeneral(int user, String sn, int cmd, String name, int i, int timeout, byte[] data, int channel, int seq) {
        JSONObject camera = Cameras.session(sn);
        int result = camera == null ? Cameras.NOT_LOGGED_IN : 0;
        byte[] answer = null;
        if (camera != null && cmd == CMD_PTZ) {
            JSONObject control = JSONObject.parseObject(Cameras.unwrap(G.ToString(data)));
            JSONObject parameter = control.getJSONObject("Parameter");
            result = Cameras.ptz(camera, control.getString("Command"), parameter.getIntValue("Channel"),
                    parameter.getIntValue("Preset"), parameter.getString("PresetName"));
        } else if (camera != null && data == null) {
            String config = Cameras.config(camera, name);
            result = config == null ? Cameras.NO_CONFIG : 0;
            answer = config == null ? null : Cameras.wrap(name, config).getBytes(StandardCharsets.UTF_8);
        } else if (camera != null) {
            Cameras.setConfig(camera, name, Cameras.unwrap(G.ToString(data)));
        }
        send(user, DEV_CMD, result, name, answer);
        return 0;
    }

    /** Live video of the camera, in the stream asked for (main or secondary). */
    public static int MediaRealPlay(int user, String snOrAddress, int channel, int streamType, View surface, int i) {
        JSONObject camera = Cameras.get(snOrAddress);
        if (camera != null) {
            camera.put("streamType", streamType);
        }
        return open(user, camera, 0, 0);
    }

    public static int MediaNetRecordPlayByTime(int user, String sn, byte[] findInfo, View surface, int i) {
        H264_DVR_FINDINFO info = Cameras.fromJson(G.ToString(findInfo), H264_DVR_FINDINFO.class);
        long from = epoch(info.st_2_startTime);
        long to = epoch(info.st_3_endTime);
        JSONObject camera = Cameras.get(sn);
        List<long[]> found = camera == null ? null : Cameras.recordings(camera, from, to);
        if (found == null || found.isEmpty()) {
            return open(user, null, 0, 0);
        }
        return open(user, camera, Math.max(from, found.get(0)[0]), Math.min(to, found.get(found.size() - 1)[1]));
    }

    public static int MediaNetRecordPlay(int user, String sn, byte[] fileData, View surface, int i) {
        H264_DVR_FILE_DATA file = Cameras.fromJson(G.ToString(fileData), H264_DVR_FILE_DATA.class);
        JSONObject camera = Cameras.get(sn);
        boolean held = camera != null && Cameras.recordings(camera, file.getLongStartTime(), file.getLongStartTime()).stream()
                .anyMatch(r -> r[0] == file.getLongStartTime() && r[1] == file.getLongEndTime());
        return open(user, held ? camera : null, file.getLongStartTime(), file.getLongEndTime());
    }

    private static long epoch(H264_DVR_TIME t) {
        return Cameras.epoch(t.st_0_dwYear, t.st_1_dwMonth, t.st_2_dwDay, t.st_3_dwHour, t.st_4_dwMinute, t.st_5_dwSecond);
    }

    /** A new player; with no camera (or nothing recorded) its start fails. */
    private static int open(int user, JSONObject camera, long begin, long end) {
        int handle = nextId++;
        if (camera == null) {
            send(user, START_PLAY, Cameras.NOT_FOUND, null, null);
            return handle;
        }
        Player player = new Player(user, camera, begin, end);
        players.put(handle, player);
        camera.put("stream", "playing");
        send(user, START_PLAY, 0, begin == 0 ? "real" : "record;start=" + Cameras.format(begin, "yyyy-MM-dd_HH:mm:ss")
                + ";end=" + Cameras.format(end, "yyyy-MM-dd_HH:mm:ss"), null);
        send(user, ON_PLAY_BUFFER_BEGIN, 0, null, null);
        send(user, ON_PLAY_BUFFER_END, 0, null, null);
        if (begin != 0) {
            send(user, ON_PLAY_INFO, 0, Cameras.format(begin, "yyyy-MM-dd HH:mm:ss"), null);
        }
        return handle;
    }

    public static int MediaStop(int handle) {
        Player player = players.remove(handle);
        if (player != null) {
            player.camera.put("stream", "stopped");
        }
        return 0;
    }

    public static int MediaPause(int handle, int pause, int i) {
        Player player = players.get(handle);
        if (player != null) {
            player.camera.put("stream", pause == 1 ? "paused" : "playing");
        }
        return 0;
    }

    public static int MediaSeekToTime(int handle, int i, int time, int j) {
        return seek(handle, time, SEEK_TO_TIME);
    }

    public static int MediaSeekToPos(int handle, int percent, int i) {
        Player player = players.get(handle);
        return player == null ? Cameras.NOT_FOUND : seek(handle, player.begin + (player.end - player.begin) * percent / 100, SEEK_TO_POS);
    }

    private static int seek(int handle, long time, int what) {
        Player player = players.get(handle);
        if (player == null || player.begin == 0) {
            return Cameras.NOT_FOUND;
        }
        player.position = Math.max(player.begin, Math.min(player.end, time));
        player.camera.put("position", player.position);
        send(player.user, what, 0, null, null);
        send(player.user, ON_PLAY_INFO, 0, Cameras.format(player.position, "yyyy-MM-dd HH:mm:ss"), null);
        if (player.position == player.end) {
            send(player.user, ON_PLAY_END, 0, null, null);
        }
        return 0;
    }

    public static int MediaSetSound(int handle, int volume, int i) {
        Player player = players.get(handle);
        if (player != null) {
            player.camera.put("sound", volume);
        }
        return 0;
    }

    /** Writes a small picture (the stream has no frames: one grey image) to the path; 0 on success. */
    public static int MediaSnapImage(int handle, String path, int i) {
        Player player = players.get(handle);
        if (player == null) {
            return Cameras.NOT_FOUND;
        }
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return Cameras.NOT_FOUND;
        }
        send(player.user, SAVE_IMAGE_FILE, 0, path, null);
        return 0;
    }

    /** Records the stream to the path (an empty file: the stream has no frames). */
    public static int MediaStartRecord(int handle, String path, int i) {
        Player player = players.get(handle);
        if (player == null) {
            return Cameras.NOT_FOUND;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return Cameras.NOT_FOUND;
        }
        player.camera.put("recording", path);
        send(player.user, START_SAVE_MEDIA_FILE, 0, path, null);
        return 0;
    }

    public static int MediaStopRecord(int handle, int i) {
        Player player = players.get(handle);
        if (player == null || !player.camera.containsKey("recording")) {
            return Cameras.NOT_FOUND;
        }
        send(player.user, STOP_SAVE_MEDIA_FILE, 0, (String) player.camera.remove("recording"), null);
        return 0;
    }

    /** {year, month, day, hour, minute, second} in local time to epoch seconds. */
    public static int ToTimeType(int[] time) {
        return (int) Cameras.epoch(time[0], time[1], time[2], time[3], time[4], time[5]);
    }
}
