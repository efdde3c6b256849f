/*
 * Wraps a Dialog without a title whose content is one vertical LinearLayout. setListView inserts a
 * list at the top and setBottomNegativeButton appends a button, so the list stays above the button
 * whichever is called first. The setters chain, and builder returns the Dialog for the caller to
 * show.
 */
package com.gallaren.xiongmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;


/**
 * A chooser: a list of choices and a cancel button, at the bottom of the screen when the gravity
 * is "BOTTOM". A choice or the button closes it, then tells its listener.
 */
public class MyDialog {
    private final Dialog dialog;
    private final LinearLayout content;

    public MyDialog(Context context, String gravity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Full width and wrapping height, set on the window before any content is added.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any gravity other than exactly "BOTTOM" keeps the window's default placement.
        if ("BOTTOM".equals(gravity)) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public MyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MyDialog setListView(String[] items, final AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(dialog.getContext());
        list.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // For every choice, the dialog is dismissed before the listener runs.
            dialog.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        // Index 0 keeps the list above a button that was added earlier.
        content.addView(list, 0);
        return this;
    }

    public MyDialog setBottomNegativeButton(String text, final android.view.View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        content.addView(button);
        return this;
    }

    public Dialog builder() {
        return dialog;
    }
}
