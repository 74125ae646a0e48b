/*
 * Full-window dialog fragment with a sliding panel offering take photo, gallery, view original,
 * delete and cancel. The flags set through setDeleteButton and setShowBigButton are read only in
 * onCreateView, so they must be set before the view is created. The photo choices report codes 1,
 * 2 and 3 to the OnPathSelectedListener and then dismiss the dialog. Delete uses its own
 * View.OnClickListener instead, and cancel or a tap on the panel layout just dismisses. The
 * slide-in animation is built during view creation and started from onResume.
 */
package com.hikvision.park.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hikvision.park.common.dialog.BaseDialogFragment;
import com.hikvision.park.taiyuan.R;

public class PhotoPathSelectDialog extends BaseDialogFragment {

    private OnPathSelectedListener listener;
    private TranslateAnimation slideAnimation;
    private RelativeLayout floatBoardLayout;
    private View.OnClickListener deleteClickListener;
    /**
     * Both flags default to false, so the view-original and delete buttons are hidden unless the
     * caller turns them on.
     */
    private boolean showBigButton = false;
    private boolean showDeleteButton = false;

    public PhotoPathSelectDialog() {
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the full-window theme.
        setStyle(0, R.style.FullWindowDialog);
    }

    private void initAnimation() {
        // The Y offset goes from one full panel height (1 relative to self) to 0, so the panel
        // slides up into place over 500 ms.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // 动画持续时间，单位毫秒
        slideAnimation.setDuration(500);
    }

    public void setListener(OnPathSelectedListener listener) {
        this.listener = listener;
    }

    public void setDeleteButton(boolean visual, View.OnClickListener listener) {
        this.showDeleteButton = visual;
        this.deleteClickListener = listener;
    }

    public void setShowBigButton(boolean visual) {
        this.showBigButton = visual;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_photo_path_select, container,
                false);
        floatBoardLayout = (RelativeLayout) rootView.findViewById(R.id.float_board_layout);
        Button takePhotoBtn = rootView.findViewById(R.id.take_photo_btn);
        takePhotoBtn.setOnClickListener(v -> {
            // With no listener set, the button still closes the dialog.
            if (null != listener) {
                listener.onPathSelected(1);
            }
            dismiss();
        });
        Button galleryBtn = rootView.findViewById(R.id.gallery_btn);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onPathSelected(2);
                }
                dismiss();
            }
        });
        Button cancelBtn = rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button bigBtn = rootView.findViewById(R.id.show_big_btn);
        Button deleteBtn = rootView.findViewById(R.id.btn_delete_img);
        bigBtn.setVisibility(showBigButton ? View.VISIBLE : View.GONE);
        deleteBtn.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        bigBtn.setOnClickListener(v -> {
            if (null != listener) {
                listener.onPathSelected(3);
            }
            dismiss();
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete callback runs, so the callback sees a
                // closing dialog.
                dismiss();
                if (null != deleteClickListener) {
                    deleteClickListener.onClick(v);
                }
            }
        });
        initAnimation();
        // A tap on the panel itself closes the dialog; taps on its buttons are taken by their own
        // listeners first.
        floatBoardLayout.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // isShown is false while the panel or any of its ancestors is not visible, so the slide
        // plays only while the panel is hidden, and the panel is then made visible.
        if (!floatBoardLayout.isShown()) { //防止重复执行动画
            floatBoardLayout.startAnimation(slideAnimation);
            floatBoardLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    public interface OnPathSelectedListener {
        /**
         * @param type 1 拍照 2 图库 3 查看原图
         */
        void onPathSelected(int type);
    }
}
