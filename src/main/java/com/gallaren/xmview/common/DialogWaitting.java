package com.gallaren.xmview.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The wait dialog: a spinner that can't be dismissed by the user.
 */
public class DialogWaitting extends Dialog {
    public DialogWaitting(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
