package com.gallaren.xmview;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.react.uimanager.ThemedReactContext;
import com.gallaren.xmview.common.DialogWaitting;

/**
 * The base of the camera views that React Native shows: a layout made with React's context, which
 * knows the host activity and shows toasts and a wait dialog.
 */
public class XmView extends LinearLayout {
    protected Activity mActivity;
    private DialogWaitting mWaitDialog;

    public XmView(ThemedReactContext reactContext) {
        super(reactContext);
        mActivity = reactContext.getCurrentActivity();
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** The wait dialog needs the host activity; without one nothing shows. */
    public void showWaitDialog() {
        if (mActivity == null) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(mActivity);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }
}
