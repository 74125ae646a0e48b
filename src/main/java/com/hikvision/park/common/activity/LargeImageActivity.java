/*
 * Shows one picture full screen with zoom. launch opens it with a PicInfo and optionally a
 * thumbnail that animates in as a shared element. BaseActivity calls parseIntent, initViews and
 * loadContent in that order. setupImage then picks a local file before a URL and hands the Uri to
 * ImageLoader, whose listener drives the loading dialog and sets the view's aspect ratio once the
 * image arrives. Missing picture data or a failed load shows a toast and closes the page.
 */
package com.hikvision.park.common.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.cloud.api.bean.PicInfo;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.ImageLoader;
import com.hikvision.park.common.widget.zoom.ImageViewPlus;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 大图浏览
 */
public class LargeImageActivity extends BaseActivity {

    /**
     * Null when the intent carried no picture; the activity is then already finishing.
     */
    private PicInfo picInfo;
    private SimpleDraweeView draweeView;
    /**
     * Bound to draweeView in initViews; it also receives the tap that closes the page.
     */
    private ImageViewPlus imageView;

    /**
     * Without a cover view, or below Lollipop, the options bundle stays null and the activity
     * opens with the default animation.
     */
    public static void launch(Activity context, PicInfo picInfo, ImageView cover) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra("pic", picInfo);
        Bundle bundle = null;
        if (cover != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the exit callback on the caller so that, once a shared transition ends, every
            // shared view is made visible again.
            context.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> names, List<View> sharedElements,
                        List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
                    for (View view : sharedElements) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Both sides must use the same transition name, so "image" is set on the cover and
            // also passed as the shared element name.
            cover.setTransitionName("image");
            ActivityOptionsCompat compat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(context, cover, "image");
            bundle = compat.toBundle();
        }
        context.startActivity(intent, bundle);
    }

    @Override
    protected void parseIntent() {
        PicInfo picInfo = (PicInfo) getIntent().getSerializableExtra("pic");
        if (picInfo == null) {
            // finish() only schedules closing: BaseActivity.onCreate still goes on to call
            // initViews and loadContent, which is why setupImage checks picInfo for null again.
            finishWithNoImage();
            return;
        }
        this.picInfo = picInfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_large_image);
        imageView = (ImageViewPlus) findViewById(R.id.image_view_plus);
        draweeView = (SimpleDraweeView) findViewById(R.id.simple_drawee_view);
        imageView.bindDraweeView(draweeView);
    }

    @Override
    protected void loadContent() {
        setToolbarTitle("");
        setupImage();
    }

    private void setupImage() {
        // Tapping the image goes through onBackPressed, so it plays the same return transition as
        // the back key.
        imageView.setOnClickListener(view -> onBackPressed());
        // 无图片信息时已在parseIntent中结束页面
        if (picInfo == null) {
            return;
        }
        Uri uri;
        // When the picture has both a local file and a URL, the local file wins.
        if (picInfo.hasFile()) {
            uri = Uri.fromFile(picInfo.getFile());
        } else if (picInfo.hasUrl()) {
            uri = Uri.parse(picInfo.getPictureUrl());
        } else {
            finishWithNoImage();
            return;
        }
        loadImage(uri);
    }

    private void finishWithNoImage() {
        ToastUtils.showShortToast(this, getString(R.string.img_null), false);
        finish();
    }

    private void loadImage(Uri uri) {
        // The listener ties the loading dialog to the request: onSubmit shows a touch-cancellable
        // dialog, and onFinalImageSet, onFailure and onRelease each dismiss it.
        ImageLoader.load(uri, draweeView, 0,
                new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onRelease(String s) {
                        dismissLoading();
                    }

                    @Override
                    public void onSubmit(String s, Object o) {
                        showLoading(getString(R.string.loading_hard), true);
                    }

                    @Override
                    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                        dismissLoading();
                        // Aspect ratio is width over height, so a 1200x800 image gives 1.5 and the
                        // view's height follows its width.
                        draweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        dismissLoading();
                        showLoadError(throwable);
                    }
                });
    }

    private void showLoadError(Throwable throwable) {
        // The exception message is appended after a space to the failure text, and then the page
        // closes.
        ToastUtils.showShortToast(this,
                getString(R.string.download_floor_pic_failed) + " " + throwable.getMessage(), false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes any open loading dialog first; finishAfterTransition plays the shared-element
        // return when one was set up, and otherwise just finishes.
        dismissLoading();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses CENTER_CROP at both ends of the Fresco transition, so the image keeps its crop
        // while its bounds animate between the thumbnail and the full view, both on enter and on
        // return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            TransitionSet set = DraweeTransition.createTransitionSet(scaleType, scaleType);
            getWindow().setSharedElementEnterTransition(set);
            getWindow().setSharedElementReturnTransition(set);
        }
    }
}
