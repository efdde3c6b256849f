/*
 * A configurable prompt dialog. Chained setters store the title, message, button texts, input
 * hint, layout mode and callbacks in fields, and onCreateView reads them once while inflating the
 * layout, hiding any part left empty. It shows either one button or a confirm/cancel pair, and
 * confirm hands the trimmed text of both input fields to its callback. A single flag decides
 * whether the back key, outside taps and cancel can close it. Every callback is dropped on
 * dismiss, so a reused instance needs them set again.
 */
package com.gallaren.xiongmai.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gallaren.R;

public class HintDialog extends DialogFragment {
    private boolean onTouchOutside = false;//点击外部是否消失，默认不消失
    private boolean isSingleButton = false;//是否显示单个按钮的提示框
    private boolean singleEdit = false;//单个编辑框
    private String confirm = "确定";//确定按钮内容
    private String cancel = "取消";//取消按钮内容
    private String single = "确定";//显示单个按钮的内容
    private String title;//标题
    private String content;//中间提示内容
    private String hintContent;//hint提示

    private EditText etContent;
    private EditText et_content_pwd;

    private Button btnCancel, btnConfirm, btnSingle;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llDoubleChoice;
    private HintConfirmCallback confirmCallback;
    private HintCancelCallback cancelCallback;
    private HintSingleCallback singleCallback;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Texts and callbacks are not saved, so a dialog that the system recreates (on rotation,
        // say) closes; its screen's button opens it again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The transparent window background and the missing title bar leave only the inflated
        // layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This one flag controls back-key cancelling and outside-tap cancelling together.
        getDialog().setCancelable(onTouchOutside);
        getDialog().setCanceledOnTouchOutside(onTouchOutside);
        // When the dialog is not cancelable, returning true consumes the back key. Returning false
        // hands the key on to the dialog's normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (onTouchOutside) {//让后退键跟随当前设置的变化而变化
                        return false;
                    } else {
                        return true;//不可取消时拦截返回键
                    }
                }
                return false;
            }
        });

        // The view is inflated with a null parent, so the layout parameters on the XML root are
        // not applied.
        View view = inflater.inflate(R.layout.common_dialog_hint, null);
        initView(view);
        return view;
    }

    /**
     * This runs on every dismiss, whether it comes from a button or from a cancel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clearListener();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        et_content_pwd = view.findViewById(R.id.et_content_pwd);
        llDoubleChoice = view.findViewById(R.id.ll_dialog_double_choice);
        btnSingle = view.findViewById(R.id.btn_dialog_single);
        etContent = view.findViewById(R.id.et_content);

        // The title, the hint field and the message all follow the same rule: a null or empty
        // value hides the view instead of leaving a blank gap.
        if (title != null && !"".equals(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(hintContent)){
            etContent.setVisibility(View.GONE);
        }else{
            etContent.setVisibility(View.VISIBLE);
            etContent.setHint(hintContent);
        }

        if (content != null && !"".equals(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // When singleEdit is true the password field is hidden and only etContent can remain.
        if(singleEdit){
            et_content_pwd.setVisibility(View.GONE);
        }else{
            et_content_pwd.setVisibility(View.VISIBLE);
        }

        if (isSingleButton) {
            llDoubleChoice.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);

            // A null or empty text keeps the button label from the layout.
            if (!"".equals(this.single) && this.single != null) {
                btnSingle.setText(single);
            }

            // When a single callback is set, that callback must close the dialog itself. The
            // button dismisses the dialog only when no callback is set.
            btnSingle.setOnClickListener(view1 -> {
                if (singleCallback != null) {
                    singleCallback.onClick();
                } else {
                    dismiss();
                }
            });
        } else {
            btnSingle.setVisibility(View.GONE);
            llDoubleChoice.setVisibility(View.VISIBLE);
            // The pair buttons are looked up only in this branch, so btnCancel and btnConfirm stay
            // null in single-button mode.
            btnCancel = view.findViewById(R.id.btn_dialog_cancel);
            btnConfirm = view.findViewById(R.id.btn_dialog_confirm);

            if (!"".equals(confirm) && this.confirm != null) {
                btnConfirm.setText(confirm);
            }

            if (!"".equals(cancel) && this.cancel != null) {
                btnCancel.setText(cancel);
            }

            // Both inputs are read even when hidden, and a hidden field reports its trimmed text,
            // normally "". The callback runs before dismiss, and onDismiss then clears the
            // callbacks.
            btnConfirm.setOnClickListener(view1 -> {
                if (confirmCallback != null) {
                    confirmCallback.onClick(etContent.getText().toString().trim(),et_content_pwd.getText().toString().trim());
                    dismiss();
                }
            });

            // As with the single button, a cancel callback is left to close the dialog itself.
            btnCancel.setOnClickListener(view1 -> {
                if(cancelCallback != null){
                    cancelCallback.onClick();
                } else {
                    dismiss();
                }
            });
        }
    }

    /**
     * Like every setter here, this returns the dialog for chaining. It only takes effect if called
     * before the view is created, because onCreateView reads the fields once.
     */
    public HintDialog setOnTouchOutside(boolean cancel) {
        onTouchOutside = cancel;
        return this;
    }

    public HintDialog setOnConfirmBtnText(String confirm) {
        this.confirm = confirm;
        return this;
    }
    public HintDialog setOnSingleBtnText(String text) {
        this.single = text;
        return this;
    }

    public HintDialog setOnSingleEdit(boolean singleEdit){
        this.singleEdit = singleEdit;
        return this;
    }

    public HintDialog setOnCancelBtnText(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public HintDialog setIsSingleButton(boolean singleButton) {
        isSingleButton = singleButton;
        return this;
    }

    /**
     * An empty string is ignored and keeps any earlier title.
     */
    public HintDialog setTitle(String title) {
        if (!title.isEmpty()) {
            this.title = title;
        }
        return this;
    }

    public HintDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HintDialog setEditHint(String hint) {
        this.hintContent = hint;
        return this;
    }

    public HintDialog setOnConfirmClickListener(HintConfirmCallback callback) {
        this.confirmCallback = callback;
        return this;
    }

    public HintDialog setOnCancelClickListener(HintCancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    public HintDialog setOnSingleClickListener(HintSingleCallback callback) {
        this.singleCallback = callback;
        return this;
    }

    /**
     * Sets all three callbacks to null. It runs from onDismiss and can also be called directly.
     */
    public void clearListener(){
        setOnCancelClickListener(null);
        setOnConfirmClickListener(null);
        setOnSingleClickListener(null);
    }

    /**
     * Receives the trimmed plain input first, then the trimmed password input.
     */
    public interface HintConfirmCallback {
        void onClick(String content,String contentPwd);
    }

    public interface HintCancelCallback {
        void onClick();
    }
    public interface HintSingleCallback {
        void onClick();
    }
}
