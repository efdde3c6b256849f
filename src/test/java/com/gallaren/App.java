package com.gallaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstance;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.BackendServer;
import standin.TuyaCloud;

/** The app as its users start it, for the tests and the start command (runs under Robolectric). */
public final class App {
    private App() {
    }

    /**
     * Launches MainActivity (Robolectric has made MainApplication) and returns its React host. The
     * stand-in server and the Tuya cloud start over with their data files (-Dserver.data, -Dtuya.data;
     * by default the tests' server.json and tuya.json).
     */
    public static ReactInstance start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static ReactInstance start(Intent intent) {
        try {
            server().load(dataFile());
            String tuya = System.getProperty("tuya.data", "");
            TuyaCloud.get().load(tuya.isEmpty() ? new File(App.class.getResource("/tuya.json").getFile()) : new File(tuya));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().getReactInstance();
    }

    /**
     * The stand-in server, with the setting pointed at it; start() (re)loads it with the data file
     * that -Dserver.data names, by default the tests' server.json.
     */
    public static BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(dataFile());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    private static BackendServer server;

    private static File dataFile() {
        String data = System.getProperty("server.data", "");
        return data.isEmpty() ? new File(App.class.getResource("/server.json").getFile()) : new File(data);
    }

    /** Reloads the server with the tests' server.json as the change makes it (after start()). */
    public static BackendServer server(Consumer<JSONObject> change) {
        try {
            File file = new File(App.class.getResource("/server.json").getFile());
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            change.accept(data);
            File changed = File.createTempFile("server", ".json");
            changed.deleteOnExit();
            Files.write(changed.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
            server().load(changed);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the phone on a Wi-Fi network as the pairing screens read it: location on, connected to
     * the SSID, which the scan finds, with DHCP info.
     */
    public static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance(ssid, "02:00:00:00:01:00", "[WPA2-PSK-CCMP]", -50, 2412)));
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
    }

    /** Types the text into the one-field edit dialog shown under the tag and confirms it. */
    public static void confirmEditDialog(AppCompatActivity activity, String dialogTag, String text) {
        waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
            return dialog != null && dialog.getView() != null;
        });
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(dialogTag).getView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /** The text of the QR code that an ImageView shows. */
    public static String qrText(ImageView view) {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (ReaderException e) {
            throw new AssertionError("no QR code shown", e);
        }
    }

    /** Runs the main looper until the condition holds (answers from the network come through it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Creates and shows the activity that was last asked to start, or null when none was. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews (buttons included) of an activity, in layout order. */
    public static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view of that type in the tree (the root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the view at (x, y) that moves by dy and lifts (dy 0: a tap). */
    public static void drag(View view, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
