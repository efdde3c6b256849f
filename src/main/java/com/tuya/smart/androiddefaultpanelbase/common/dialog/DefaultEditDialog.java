/*
 * An abstract dialog that shows a title and an editable text field, both filled from subclass
 * hooks, and passes Confirm and Cancel taps back to the subclass. The view is inflated in
 * onCreateView and wired up in onViewCreated. The shown code never dismisses the dialog, so each
 * subclass decides when to close it.
 */
package com.tuya.smart.androiddefaultpanelbase.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tuya.smart.androiddefaultpanelbase.R;

public abstract class DefaultEditDialog extends DialogFragment {

    private TextView title = null;
    private EditText content = null;
    private TextView confirmButton = null;
    private TextView cancelButton = null;

    /**
     * Read only once, in onViewCreated, so a later change to the returned value does not update a
     * dialog that is already showing.
     */
    protected abstract String getTitle();

    protected abstract String getEditContent();

    /**
     * Receives the field's text as it is at the moment of the tap, including any edits the user
     * made; the dialog stays open unless the implementation dismisses it.
     */
    protected abstract void confirmButtonClick(String content);

    protected abstract void cancelButtonClick();

    private void onConfirmClick(View v) {
        confirmButtonClick(content.getText().toString());
    }

    private void onCancelClick(View v) {
        cancelButtonClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(R.layout.tuya_standard_panel_edit_dialog_layout_default, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content field has to be assigned here, before the confirm listener is set, because
        // onConfirmClick reads it.
        title = view.findViewById(R.id.title);
        title.setText(getTitle());

        content = view.findViewById(R.id.content);
        content.setText(getEditContent());

        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(v -> DefaultEditDialog.this.onConfirmClick(v));

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(v -> DefaultEditDialog.this.onCancelClick(v));
    }
}
