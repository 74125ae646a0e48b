/*
 * Dialog fragment showing a title, a body and one button, read from the "tip_title", "tip_content"
 * and "button_text" arguments. These arguments must be set, because onCreate reads them without a
 * null check. Pressing the button dismisses the dialog and then calls the confirm listener, and
 * any dismissal calls the dismiss listener.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.park.taiyuan.R;

public class TipDialog extends BaseDialogFragment {
    private String title;
    private String content;
    private String buttonText;
    private ConfirmListener confirmListener;
    private DismissListener dismissListener;

    public TipDialog() {
        this.setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void makeNotCancelable() {
        setCancelable(false);
    }

    /**
     * Listeners are plain fields rather than arguments, so a fragment the system recreates comes
     * back without them.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString("tip_title");
        content = bundle.getString("tip_content");
        buttonText = bundle.getString("button_text");
        // 默认情况下，提示对话框总是不可以取消的
        setCancelable(false);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface DismissListener {
        void onDismissed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        TextView tv = view.findViewById(R.id.title_tv);
        // An empty or missing title hides the title view entirely rather than leaving a blank
        // line.
        if (TextUtils.isEmpty(title)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }
        tv = view.findViewById(R.id.content_tv);
        tv.setText(content);
        Button button = view.findViewById(R.id.close_btn);
        // An empty or missing button text falls back to the close string.
        button.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.close) : buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm runs, and the dismissal also reaches
                // the dismiss listener through onDismiss.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
