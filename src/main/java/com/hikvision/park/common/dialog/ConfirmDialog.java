/*
 * Shows a two-button confirmation with a main message, an optional second message and optional
 * button labels. All of these are given through setters before the view is built, not through
 * arguments. Either button closes the dialog with dismissAllowingStateLoss and then tells the
 * listener true for the positive button or false for the negative one. disableCancel turns off
 * back-key and outside-tap cancelling, which otherwise close the dialog without calling the
 * listener.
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

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.park.taiyuan.R;

/**
 * <pre>
 *     重要操作确认时使用
 * </pre>
 */
public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Read only in onCreateView, so the setters take effect only when called before the view is
     * created.
     */
    private String content, secondaryContent;
    private String negativeText, positiveText;

    private OnConfirmListener listener;

    private TextView contentTv, secondaryContentTv;

    public void disableCancel() {
        setCancelable(false);
    }

    public interface OnConfirmListener {
        void onConfirm(boolean confirm);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty texts keep the button labels from the layout.
     */
    public void setButtonTexts(@NonNull String negativeText, @NonNull String positiveText) {
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    public ConfirmDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_confirm, container, false);
        contentTv = rootView.findViewById(R.id.content_tv);
        contentTv.setText(content);
        secondaryContentTv = rootView.findViewById(R.id.secondary_content_tv);
        // A null or empty second message hides its view entirely.
        if (TextUtils.isEmpty(secondaryContent)) {
            secondaryContentTv.setVisibility(View.GONE);
        } else {
            secondaryContentTv.setText(secondaryContent);
        }
        Button negativeBt = rootView.findViewById(R.id.negative_btn);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeBt.setText(negativeText);
        }
        negativeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss tolerant dismissal avoids an exception when the tap comes after
                // the host's state was saved; the listener is called after the dismiss request.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm(false);
                }
            }
        });

        Button positiveBt = rootView.findViewById(R.id.positive_btn);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveBt.setText(positiveText);
        }
        positiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm(true);
                }
            }
        });
        // Colors the navigation bar white with dark icons for this dialog.
        ImmersionBar.with(this)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecondaryContent(String secondaryContent) {
        this.secondaryContent = secondaryContent;
    }
}
