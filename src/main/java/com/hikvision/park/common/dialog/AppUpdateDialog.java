/*
 * Presents a new-version prompt built from an AppUpdateInfo in the arguments. It shows one button
 * when getIsForce() is 1 and a cancel/confirm pair otherwise. Before confirming, each update
 * button checks that the system download manager is enabled. If it is not, the dialog swaps to a
 * tip and an enable button; that button's handler enables the download manager and restores the
 * version text and the original buttons, so the user can press update again. Results go to the
 * optional ConfirmDialog.OnConfirmListener. In forced mode, onDismiss reports false for any close
 * that did not confirm, and the confirmed flag stops that from firing after a confirmation.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.resolver.DownloadManagerResolver;
import com.hikvision.park.taiyuan.R;

/**
 * App update dialog
 */
public class AppUpdateDialog extends BaseDialogFragment {

    private ConfirmDialog.OnConfirmListener confirmListener;
    private AppUpdateInfo updateInfo;
    private TextView titleTv;
    private TextView contentTv;
    private Button forceUpdateBtn;
    private Button enableDownloadBtn;
    private LinearLayout selectableBtnLayout;
    /**
     * Set only in forced mode, just before dismiss, so onDismiss can tell a confirmed close from
     * any other close.
     */
    private boolean confirmed;
    private View.OnClickListener enableDownloadClickListener = new View.OnClickListener() {
        // Undoes the tip state: restores the version title and update log, hides this button, and
        // shows whichever update controls match getIsForce. It then asks DownloadManagerResolver
        // to enable the download manager. It does not confirm; the user must press an update
        // button again, which re-runs the enabled check.
        @Override
        public void onClick(View v) {
            titleTv.setText(getString(R.string.found_new_version_format, updateInfo
                    .getVersionName()));
            contentTv.setText(updateInfo.getUpdateLog());
            enableDownloadBtn.setVisibility(View.GONE);
            if (updateInfo.getIsForce() == 1) {
                forceUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                selectableBtnLayout.setVisibility(View.VISIBLE);
            }
            DownloadManagerResolver.enableDownloadManager(getContext());
        }
    };


    public AppUpdateDialog() {
        // The full-window style is set in the constructor, so it is in place before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setConfirmListener(ConfirmDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            updateInfo = (AppUpdateInfo) args.getSerializable("update_info");
        }
        // The arguments must carry a Serializable AppUpdateInfo under "update_info". A missing
        // bundle or value fails here rather than at the first getVersionName call.
        if (updateInfo == null) {
            throw new RuntimeException("Update info is null!!!");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View dialog = inflater.inflate(R.layout.dialog_app_update, container, false);

        titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText(String.format(getString(R.string.found_new_version_format), updateInfo
                .getVersionName()));
        contentTv = dialog.findViewById(R.id.content_tv);
        contentTv.setText(updateInfo.getUpdateLog());
        enableDownloadBtn = dialog.findViewById(R.id.enable_download_manager_state_btn);
        forceUpdateBtn = dialog.findViewById(R.id.force_update_btn);
        selectableBtnLayout = dialog.findViewById(R.id.selectable_btn_layout);
        Button negativeBtn = dialog.findViewById(R.id.negative_btn);
        Button positiveBtn = dialog.findViewById(R.id.positive_btn);
        // A getIsForce value of 1 selects forced mode; any other value shows the optional pair.
        forceUpdateBtn.setVisibility(updateInfo.getIsForce() == 1 ? View.VISIBLE : View.GONE);
        selectableBtnLayout.setVisibility(updateInfo.getIsForce() == 1 ? View.GONE : View
                .VISIBLE);

        // Only the buttons of the active mode get listeners.
        if (updateInfo.getIsForce() == 1) {
            forceUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadManagerResolver.isDownloadManagerEnable(getContext())) {
                        // Marked before dismiss, because dismiss leads to onDismiss, which would
                        // otherwise report false after this true.
                        confirmed = true;
                        if (confirmListener != null) {
                            confirmListener.onConfirm(true);
                        }
                        dismiss();
                    } else {
                        // The download manager is disabled, so the same title and content views
                        // are reused for a tip, and the update button is swapped for the enable
                        // button.
                        titleTv.setText(R.string.tip);
                        contentTv.setText(R.string.download_manager_not_enable_tip);
                        forceUpdateBtn.setVisibility(View.GONE);
                        enableDownloadBtn.setVisibility(View.VISIBLE);
                        enableDownloadBtn.setOnClickListener(enableDownloadClickListener);
                    }

                }
            });
        } else {
            // In optional mode, results come only from these buttons. onDismiss adds nothing in
            // this mode, so closing the dialog any other way produces no callback.
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(false);
                    }
                    dismiss();
                }
            });

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadManagerResolver.isDownloadManagerEnable(getContext())) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm(true);
                        }
                        dismiss();
                    } else {
                        titleTv.setText(R.string.tip);
                        contentTv.setText(R.string.download_manager_not_enable_tip);
                        selectableBtnLayout.setVisibility(View.GONE);
                        enableDownloadBtn.setVisibility(View.VISIBLE);
                        enableDownloadBtn.setOnClickListener(enableDownloadClickListener);
                    }
                }
            });
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // In forced mode, when a listener is set, every close ends with a callback: true from the
        // update button, or false here for any close that did not go through it, such as Back.
        if (updateInfo.getIsForce() == 1) {
            if (!confirmed && confirmListener != null) {
                confirmListener.onConfirm(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
