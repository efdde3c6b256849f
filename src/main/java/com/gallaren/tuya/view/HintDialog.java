/*
 * A DialogFragment prompt built from fields that the chained setters fill before it is shown.
 * onCreateView reads those fields once, when it inflates the layout, so a setter called after the
 * view exists changes nothing on screen. The title is hidden when it is null. Cancel runs its
 * callback if one is set and otherwise dismisses. Confirm passes the trimmed text to its callback
 * and does nothing else.
 */
package com.gallaren.tuya.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gallaren.R;

/**
 * The Tuya screens' prompt: a title, an edit field (shown when content or a hint is given,
 * prefilled with the content) and cancel/confirm buttons. Confirm hands on the typed text; the
 * callers dismiss the dialog themselves.
 */
public class HintDialog extends DialogFragment {
    private String title;
    private String editContent;
    private String editHint;
    /**
     * Plain text unless setInputType replaces it before the view is built.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private HintCancelCallback cancelCallback;
    private HintConfirmCallback confirmCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_hint, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        EditText etContent = view.findViewById(R.id.et_content);
        // The field is hidden only when both values are null, so an empty string for either one
        // still shows it.
        etContent.setVisibility(editContent == null && editHint == null ? View.GONE : View.VISIBLE);
        etContent.setInputType(inputType);
        etContent.setText(editContent);
        etContent.setHint(editHint);
        // A cancel callback replaces the dismiss, so that callback has to dismiss the dialog
        // itself if the dialog should close.
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            if (cancelCallback != null) {
                cancelCallback.onClick();
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            if (confirmCallback != null) {
                // The text is trimmed, so "  ab " arrives as "ab". With no confirm callback, a tap
                // on confirm does nothing.
                confirmCallback.onClick(etContent.getText().toString().trim());
            }
        });
        return view;
    }

    /**
     * Each setter stores one field and returns this, so calls chain as in new
     * HintDialog().setTitle(..).setEditHint(..).
     */
    public HintDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HintDialog setEditContent(String content) {
        this.editContent = content;
        return this;
    }

    public HintDialog setEditHint(String hint) {
        this.editHint = hint;
        return this;
    }

    public HintDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public HintDialog setOnCancelClickListener(HintCancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    public HintDialog setOnConfirmClickListener(HintConfirmCallback callback) {
        this.confirmCallback = callback;
        return this;
    }

    public interface HintCancelCallback {
        void onClick();
    }

    public interface HintConfirmCallback {
        void onClick(String content);
    }
}
