/*
 * Mounts the playback view for one camera and drives it with commands as JS would. Answers are
 * read from the command results and prop changes that Js records, and the camera's state from
 * Cameras. One test lists a day by file, plays, seeks, pauses, resumes and captures, then lists by
 * time and plays; the other lists a day with no recordings.
 */
package com.gallaren.xmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.Cameras;

/** The playback view as JS uses it: a day's recordings of the camera, played, sought, paused. */
@RunWith(RobolectricTestRunner.class)
public class XmFunVideoPlaybackViewTest {
    /**
     * Passed as the source's sn and used as the key into Cameras, so both refer to the same
     * camera.
     */
    private static final String GATE = "7c1f05a2e3b94d10";
    /**
     * JUnit makes a new instance per test, so each test gets a fresh Js and an empty event log.
     */
    private final Js js = new Js();

    @Test
    public void listsADaysRecordingsByFileAndByTimeAndPlaysThem() {
        XmFunVideoPlaybackView view = js.mount("XmFunVideoPlaybackView", Js.source(GATE, "gate-pw"));
        js.command(view, "requestDeviceFileList", "2024-05-01", true);
        ReadableArray files = js.result("requestDeviceFileList").getArray("files");
        assertEquals(2, files.size());
        assertEquals("13:30:00", files.getMap(1).getString("mFileBeginTime"));
        js.command(view, "playRecordVideoByFile", 1);
        // js.prop gives the last value as text, so the second file's length is compared as the
        // string 900.
        assertEquals("900", js.prop("mPlayDuration"));
        assertNotNull(js.last("onPrepared"));
        js.command(view, "seek", 90);
        assertEquals("90", js.prop("mPlayPosition"));
        js.command(view, "pause");
        assertEquals("paused", Cameras.get(GATE).getString("stream"));
        js.command(view, "resume");
        assertEquals("playing", Cameras.get(GATE).getString("stream"));
        js.command(view, "captureImage", "x");
        assertTrue(new File(js.result("captureImage").getString("path")).length() > 0);

        // A false second argument asks for the list by time, which the answer reports as byFile
        // false.
        js.command(view, "requestDeviceFileList", "2024-05-01", false);
        WritableMap byTime = js.result("requestDeviceFileList");
        assertEquals(false, byTime.getBoolean("byFile"));
        assertEquals("08:10:00", byTime.getArray("files").getMap(0).getString("recEndTime"));
        js.command(view, "playRecordVideoByTime", 0);
        assertEquals("600", js.prop("mPlayDuration"));
    }

    @Test
    public void aDayWithoutRecordingsAnswersAnEmptyList() {
        XmFunVideoPlaybackView view = js.mount("XmFunVideoPlaybackView", Js.source(GATE, "gate-pw"));
        js.command(view, "requestDeviceFileList", "2024-05-02", false);
        assertTrue(js.result("requestDeviceFileList").getBoolean("result"));
        assertEquals(0, js.result("requestDeviceFileList").getArray("files").size());
    }
}
