/*
 * Shows a title and a scrollable explanation, read from the "title" and "content" arguments, with
 * one close button. The dialog cannot be cancelled by back key or outside tap, so the close button
 * is the way out. That button dismisses and calls the close listener, and every dismissal also
 * reaches the dismiss listener through onDismiss.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.park.taiyuan.R;

/**
 * 疑问说明弹窗，显示标题与可滚动的说明内容
 */
public class DoubtExplainDialog extends BaseDialogFragment {

    private String title;
    private String content;

    private OnDismissListener dismissListener;

    private OnCloseListener closeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are optional here; without them both texts stay null.
        if (null != bundle) {
            title = bundle.getString("title");
            content = bundle.getString("content");
        }
        setCancelable(false);//不可通过返回键或点击外部取消
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_doube_explain, container, false);
        TextView titleTv = view.findViewById(R.id.title_tv);
        // A null or empty title falls back to the tip string.
        titleTv.setText(TextUtils.isEmpty(title) ? getString(R.string.tip) : title);
        TextView messageTv = view.findViewById(R.id.content_tv);
        messageTv.setText(content);
        // Lets the content TextView scroll its own text when it is longer than the view.
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        return view;
    }

    public DoubtExplainDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, the close button's included, so a close tap reaches both
        // listeners.
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }


    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    public interface OnCloseListener {
        void onClose();
    }

}
