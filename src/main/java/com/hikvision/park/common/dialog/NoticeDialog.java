/*
 * Modal dialog that shows a notice page chosen by a content type and a time value. The page is a
 * child web-view fragment filling half the screen height. Agree stays on a five-second countdown
 * before onFinish turns it into a plain "agree" button, while disagree works at once. Each button
 * dismisses the dialog and reports true or false to a listener. The listener comes from the
 * constructor or else from a host activity that implements the interface. contentType and
 * timeMillis go into the saved state so a re-created dialog rebuilds the same page.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.activity.CommonWebViewFragment;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;

/**
 * The choice is reported only through the button handlers, each after dismiss().
 */
public class NoticeDialog extends BaseDialogFragment {
    private NoticeChoiceListener listener;
    public Button agreeButton;
    private int contentType;
    /**
     * Passed with contentType to NoticeUrlHelper to build the page URL.
     */
    private long timeMillis;
    private CountDownTimer countDownTimer;

    public NoticeDialog(int contentType, long timeMillis, NoticeChoiceListener listener) {
        this.listener = listener;
        this.contentType = contentType;
        this.timeMillis = timeMillis;
        // Back presses and outside taps do not close the dialog, so it ends through the two
        // buttons.
        setCancelable(false);
    }

    /**
     * Used by the framework when it re-creates the dialog; the content comes back from the saved
     * state, and the choice goes to the host activity if it implements
     * {@link NoticeChoiceListener}.
     */
    public NoticeDialog() {
        this(0, 0L, null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to the constructor wins. Only when it is null is the host activity
        // used, if it implements the interface.
        if (listener == null && context instanceof NoticeChoiceListener) {
            listener = (NoticeChoiceListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored here, before onViewCreated reads them to build the title and URL.
        if (savedInstanceState != null) {
            contentType = savedInstanceState.getInt("content_type");
            timeMillis = savedInstanceState.getLong("time_millis");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("content_type", contentType);
        outState.putLong("time_millis", timeMillis);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_notice, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops further ticks so they no longer update the button after the dialog is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agreeButton = view.findViewById(R.id.btn_agree);
        // The agree button dismisses the dialog, then reports true to the listener if one is set.
        agreeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onChoice(true);
            }
        });
        TextView titleText = view.findViewById(R.id.tv_title);
        titleText.setText(NoticeUrlHelper.getNoticeTitle(getResources(), contentType));
        FrameLayout webContainer = view.findViewById(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
        // The content area is fixed at half the screen height, so a 2000-pixel-high display gives
        // a 1000-pixel web area.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
        webContainer.setLayoutParams(layoutParams);
        Fragment fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        // The child fragment reads the page address from its arguments under the "web_url" key.
        args.putString("web_url", NoticeUrlHelper.getNoticeUrl(contentType, timeMillis));
        fragment.setArguments(args);
        ActivityUtils.addFragmentToActivity(getChildFragmentManager(), fragment, R.id.fl_content);
        // Runs five seconds with one-second ticks. Each tick shows the whole seconds left, so 3500
        // ms shows 3. In the code here, onFinish is the one place that enables the agree button.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onFinish() {
                agreeButton.setEnabled(true);
                agreeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                agreeButton.setText(getString(R.string.agree));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                agreeButton.setText(getString(R.string.agree_count_time_format_d, millisUntilFinished / 1000));
            }
        };
        Button disagreeButton = view.findViewById(R.id.btn_disagree);
        disagreeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onChoice(false);
            }
        });
        // Started only after both buttons are wired, so the countdown begins as the content
        // appears.
        countDownTimer.start();
    }


    public interface NoticeChoiceListener {

        void onChoice(boolean choice);
    }
}
