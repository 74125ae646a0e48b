/*
 * Shows a loading dialog with an animated image and a message, created and shown in one call
 * through createLoadingWithAnim. The factory stores the message, position type and layout in
 * static fields just before show(), and onCreate reads them back. Every instance therefore uses
 * whatever the latest factory call stored. Top or bottom position types move the loading block;
 * other values keep the layout's own placement.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.park.taiyuan.R;

/**
 * 显示加载中对话框。
 * <p/>
 *
 */
public class LoadingDialog extends Dialog {

    /**
     * 加载对话框消息内容
     */
    private static String message;

    private static int animType = RelativeLayout.CENTER_IN_PARENT;

    /**
     * 对话框布局必须要包含以下两个控件
     * <code>R.id.loading_rl<code/> 用来动态修改动画框位置。
     * <code>R.id.loading_title<code/> 显示加载动画为未完成消息。
     */
    private static int layoutRes;
    private TextView titleView;
    private Context context;

    /**
     * Only this constructor stores context, which onWindowFocusChanged needs to load the
     * animation; the factories go through it.
     */
    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
        this.context = context;
    }

    public static LoadingDialog createLoading(Context context, CharSequence message,
                                              boolean cancelable) {
        return createLoadingWithAnim(context, message, cancelable,
                RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * @param animType 对话框动画加载类型，其取值参考{@link RelativeLayout}布局属性。
     */
    public static LoadingDialog createLoadingWithAnim(Context context, CharSequence message,
                                                      boolean cancelable, int animType) {
        LoadingDialog dialog = new LoadingDialog(context);
        // message must be non-null, since toString() is called on it.
        LoadingDialog.message = message.toString();
        LoadingDialog.animType = animType;
        layoutRes = R.layout.progress_anim_dialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM rebuild the block's params: wrap content, the
     * given rule and horizontal centring. For example, CENTER_IN_PARENT leaves the XML params
     * untouched.
     */
    private void applyLoadingLayout() {
        if (animType == RelativeLayout.ALIGN_PARENT_TOP || animType == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            RelativeLayout loadingLayout = findViewById(R.id.loading_rl);
            if (loadingLayout != null) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(animType);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                loadingLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layoutRes must already hold a layout, and only createLoadingWithAnim sets it.
        setContentView(layoutRes);
        titleView = (TextView) findViewById(R.id.loading_title);
        titleView.setText(message);
        applyLoadingLayout();
        super.onCreate(savedInstanceState);
    }

    /**
     * The animation is reloaded and restarted on every focus change, whether focus is gained or
     * lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView carrier = findViewById(R.id.anim_carrier);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.animation);
        carrier.startAnimation(operatingAnim);
    }

    /**
     * titleView exists only after onCreate, so this works only once the dialog has been shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
