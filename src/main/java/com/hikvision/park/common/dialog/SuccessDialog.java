/*
 * Shows a non-cancelable success message that closes itself. The 3000 ms auto-dismiss is scheduled
 * in the constructor, not when the dialog is shown, and the Handler binds to the constructing
 * thread's looper.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hikvision.park.taiyuan.R;

/**
 * 显示业务操作成功的动画对话框
 *
 */

public class SuccessDialog extends Dialog {
    private TextView promptView;
    private String message;
    private final Handler handler;

    public SuccessDialog(Context context) {
        super(context, R.style.BlankDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    /**
     * 设置显示消息内容
     */
    public void setMessage(@StringRes int messageRes) {
        // Must be called before show(), because onCreate copies message into the view only once.
        message = getContext().getResources().getString(messageRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        promptView = findViewById(R.id.prompt_tv);
        // With no message set, the view shows empty text.
        promptView.setText(message);
    }
}
