/*
 * Opens the update-notes list through a JS call and reads what it shows. With the server's default
 * data, the list fills with two rows, and the first row opens a details screen with the title and
 * the full text. When the server's notes are not a list, the list stays empty.
 */
package com.gallaren.xiongmai.updateactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** JS opens the update notes; they list the server's records and open one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFunIntrTest {

    /**
     * Shared by both tests: start the screen from JS, take the activity just opened and return its
     * list view.
     */
    private static RecyclerView open(ReactInstance react) {
        react.call("UpdateAppIntentMoudle", "startActivityFromJS", ActivityFunIntr.class.getName(), "");
        ActivityFunIntr notes = App.openStarted();
        return notes.findViewById(R.id.recyclerView);
    }

    @Test
    public void theNotesListTheServersRecordsAndOpenOne() {
        RecyclerView list = open(App.start());
        // Rows may arrive after the screen opens, so this polls until both rows are laid out
        // before reading the first.
        App.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("1.1 版本更新", "2026-12-01 10:00:00"), App.shownTexts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        ActivityFunIntrDetails details = App.openStarted();
        List<String> texts = App.shownTexts(details);
        // The details screen shows its heading, then the note's title, then the multi-line body,
        // in that order.
        assertEquals(Arrays.asList("更新介绍", "1.1 版本更新", "修复布防状态不同步\n新增场景"), texts);
    }

    @Test
    public void aRefusedPageLeavesTheListEmpty() {
        ReactInstance react = App.start();
        // The server's data is replaced before the screen opens, so the first page request already
        // gets the bad value.
        App.server(data -> data.put("updateNotes", "not a list"));
        RecyclerView list = open(react);
        // Waiting until the page request has been made keeps the empty checks below from passing
        // only because nothing was asked yet.
        App.waitFor(() -> !App.server().requests("GET /api/aqy-mobile-mgmt/appupdateversion-manager/page").isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() == 0);
    }
}
