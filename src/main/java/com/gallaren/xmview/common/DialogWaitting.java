/*
 * Builds its layout in code: a spinner and a text side by side, with 16dp of padding, the text
 * starting as the waiting string. show(msg) replaces the text before showing, and that text stays
 * for later plain show() calls, since nothing sets it back.
 */
package com.gallaren.xmview.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallaren.R;

/**
 * A wait dialog: a spinner with a line of text, shown while a device answers.
 */
public class DialogWaitting extends Dialog {
    private final TextView text;

    public DialogWaitting(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = UIFactory.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(R.string.waiting);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Back presses and outside taps leave it open; only dismiss() closes it.
        setCancelable(false);
    }

    public void show(String msg) {
        text.setText(msg);
        show();
    }
}
