/*
 * Lets the user choose an image from the gallery or the camera, can crop it with the system crop
 * activity, then recompresses it to a JPEG and reports it through ImageResultCallback. Launches
 * use request code 1 for the gallery, 2 for the camera and 3 for cropping, and the host must
 * forward its results to onActivityResult with the same code, which moves each image through the
 * pick, crop and compress steps. Each temporary file lives under StoragePaths.imgCachePath and is
 * named after the index set by showSelectDialog, so separate slots do not overwrite each other.
 * The helper observes its fragment's lifecycle and deletes the cache directory on destroy.
 */
package com.hikvision.park.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cloud.api.bean.PicInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.FileUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.PhotoPathSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSelectUtil implements LifecycleObserver {
    private Fragment fragment;
    private FragmentActivity activity;
    private Context context;
    private ImageResultCallback callback;
    /**
     * When true, gallery and camera results go through startCrop before compression; when false
     * they are compressed directly.
     */
    private boolean cropEnabled = true;
    /**
     * Null means a 1:1 crop with no fixed output size; otherwise it holds four entries: aspect X,
     * aspect Y, output width, output height.
     */
    private int[] cropSize = null;
    /**
     * Passed to the large-image screen; together with hasPics it decides whether the dialog offers
     * the view and delete buttons.
     */
    private PicInfo picInfo;
    /**
     * Whether the view-large-image button shows when picInfo has pictures.
     */
    private boolean isEditPics = false;
    /**
     * Slot number chosen in showSelectDialog; it names the temp files and is passed back with
     * every callback.
     */
    private int index;
    private View.OnClickListener clickListener;
    private boolean isDelete = false;

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setEditablePics(boolean isEditPics, PicInfo picInfo) {
        this.isEditPics = isEditPics;
        this.picInfo = picInfo;
    }

    /**
     * context is read from the fragment here, so the fragment should already be attached; the
     * default callback forwards to ImageResultCallbacks until setCallback replaces it.
     */
    public ImageSelectUtil(Fragment fragment) {
        callback = new ImageResultCallback() {
            @Override
            public void onFileReady(int index, File file) {
                ImageResultCallbacks.notifyFile(this, index, file);
            }

            @Override
            public void onBitmapReady(int index, Bitmap bitmap) {
                ImageResultCallbacks.notifyBitmap(this, index, bitmap);
            }
        };
        this.fragment = fragment;
        context = fragment.getContext();
        // Registering as an observer is what makes onDestroy run along with the fragment.
        fragment.getLifecycle().addObserver(this);
    }

    private Uri fileToUri(File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.hikvision.park.taiyuan.provider", file)
                : Uri.fromFile(file);
    }

    /**
     * Opens the system crop activity on the given image with request code 3 and has it write a
     * JPEG to this index's crop file instead of returning a bitmap.
     */
    private void startCrop(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        cropIntent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        if (cropSize != null) {
            cropIntent.putExtra("aspectX", cropSize[0]);
            cropIntent.putExtra("aspectY", cropSize[1]);
            // outputX, outputY 是剪裁图片的宽高
            cropIntent.putExtra("outputX", cropSize[2]);
            cropIntent.putExtra("outputY", cropSize[3]);
        } else {
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
        }
        // With return-data false, the crop result is only the output file, which onActivityResult
        // reads for code 3.
        cropIntent.putExtra("return-data", false);
        // The crop app needs read access to a content URI from fileToUri and write access for its
        // output.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("output", Uri.fromFile(getCropFile()));
        if (activity != null) {
            activity.startActivityForResult(cropIntent, 3);
        } else {
            fragment.startActivityForResult(cropIntent, 3);
        }
    }

    /**
     * Decodes the full image at the URI, writes it as a JPEG at quality 85 to this index's
     * compress file, and, when that succeeds, sends the file and then the decoded original bitmap
     * to the callback.
     */
    private void compressImage(final Uri uri) {
        Bitmap originalBitmap = null;
        File imageFile = getCompressFile();

        try {
            // A failed decode leaves the bitmap null; no callback fires and a toast is shown.
            originalBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("ImageSelectUtil", "handleActivityResult: " + (originalBitmap == null));
        if (originalBitmap == null) {
            ToastUtils.showShortToast(context, "Image load failed", false);
        }
        if (originalBitmap != null) {
            try {
                Log.d("ImageSelectUtil", "handleActivityResult: " + originalBitmap.getByteCount());
                // 写入SD
                FileOutputStream fos = new FileOutputStream(getCompressFile());
                // If compress returns false, neither callback runs, but the stream is still
                // flushed and closed.
                if (originalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                    // The output path is the same for each use of an index, so Fresco could
                    // otherwise show the earlier picture for this URI.
                    Uri imageUri = Uri.fromFile(imageFile);
                    // drop the stale cached image for this uri
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(imageUri);
                    callback.onFileReady(index, imageFile);
                    callback.onBitmapReady(index, originalBitmap);
                    Log.d("ImageSelectUtil",
                            "handleActivityResult: File size" + imageFile.length() / 1000 + "KB");
                }
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for files this helper wrote itself, the camera and crop output, turning the path into a
     * URI the content resolver can open before compression.
     */
    private void handleImageFile(File imageFile) {
        Uri uri = fileToUri(imageFile);
        compressImage(uri);
    }

    public void setCallback(ImageResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes the whole image cache directory, not only this index's files, to
     * FileUtils.deleteFile.
     */
    private void deleteTempFiles() {
        FileUtils.deleteFile(new File(StoragePaths.imgCachePath));
    }

    private File getCompressFile() {
        return new File(StoragePaths.imgCachePath, index + "compress.jpg");
    }

    private File getCropFile() {
        return new File(StoragePaths.imgCachePath, index + "crop.jpg");
    }

    private File getCameraFile() {
        return new File(StoragePaths.imgCachePath, index + ".jpg");
    }

    /**
     * True if the cache directory already exists or was created; pickImage, takePhoto and
     * showSelectDialog show a toast and stop when it is false.
     */
    private boolean ensureDirectory() {
        File parentFile = new File(StoragePaths.imgCachePath);
        return parentFile.exists() || parentFile.mkdirs();
    }

    /**
     * Opens the gallery picker for external images with request code 1; the chosen URI comes back
     * in the result intent's data.
     */
    public void pickImage() {
        if (!ensureDirectory()) {
            ToastUtils.showShortToast(context, "Image init failed", false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (activity != null) {
            activity.startActivityForResult(intent, 1);
        } else {
            fragment.startActivityForResult(intent, 1);
        }
    }

    /**
     * Creates the camera file first and passes its URI as EXTRA_OUTPUT, so the camera writes the
     * full-size photo there and code 2 is handled by reading that file, not the intent.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File cameraFile = getCameraFile();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            // A failed create is only logged, and the capture still starts with the same URI.
            PLog.e(e);
        }
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, read access is granted for the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mUri = FileProvider.getUriForFile(context, "com.hikvision.park.taiyuan.provider", cameraFile);
        } else {
            mUri = Uri.fromFile(cameraFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        if (activity != null) {
            activity.startActivityForResult(intent, 2);
        } else {
            fragment.startActivityForResult(intent, 2);
        }
    }

    /**
     * For code 1, data must carry the picked image URI. Example: a camera shot with cropping on
     * goes from 2 to startCrop, then 3 reads the crop file and compresses it; a gallery pick with
     * cropping off compresses data.getData() at once.
     */
    public void onActivityResult(int requestCode, Intent data) {
        Log.d("ImageSelectUtil", "handleActivityResult: " + requestCode);
        File imageFile;
        Uri uri;
        switch (requestCode) {
            case 2: // 拍照

                Log.d("ImageSelectUtil", "handleActivityResult: " + getCameraFile().getAbsolutePath());
                // 未裁剪直接回调
                imageFile = getCameraFile();
                if (!cropEnabled) {
                    handleImageFile(imageFile);
                    return;
                }
                uri = fileToUri(imageFile);
                break;
            case 1: // 拿取相册
                Log.d("ImageSelectUtil", "handleActivityResult: " + data.getData());
                // 未裁剪直接回调
                if (!cropEnabled) {
                    compressImage(data.getData());
                    return;
                }
                uri = data.getData();
                break;
            case 3: // 裁剪图片
                imageFile = getCropFile();
                handleImageFile(imageFile);
                return;
            // Other request codes are ignored, so a host can forward all its results here.
            default:
                return;
        }
        // Reached only by camera or gallery results with cropping enabled.
        startCrop(uri);
    }

    /**
     * Checks the directory, then the camera permission through PermissionUtils, before startCamera
     * can run.
     */
    public void takePhoto() {
        if (!ensureDirectory()) {
            ToastUtils.showShortToast(context, "Image init failed", false);
            return;
        }
        // Unavailable does nothing, denied asks the user to open the settings, and granted opens
        // the camera.
        PermissionUtils.checkPermissionStatus(context, 2, (requestCode, permissionStatus) -> {
            switch (permissionStatus) {
                case PermissionUtils.STATE_UNAVAILABLE:
                    break;
                case PermissionUtils.STATE_DENIED:
                    showPermissionDialog();
                    break;
                case PermissionUtils.STATE_GRANTED:
                    startCamera();
                    break;
            }
        });
    }

    /**
     * Asks the user to open the app's permission settings; a false confirm does nothing.
     */
    private void showPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(context.getString(R.string.open_camera_permission));
        dialog.setButtonTexts(context.getString(R.string.cancel),
                context.getString(R.string.open_permission));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    new OpenPermissionSettingHelper().openPermissionSetting(context);
                }
            }
        });
        dialog.show(activity != null ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager(), null);
    }

    /**
     * Entry point for one slot: stores the index used by every later file and callback, then
     * offers the gallery (2), the camera (1) and, for existing pictures, viewing them (3).
     */
    public void showSelectDialog(int index) {
      if (!ensureDirectory()) {
            ToastUtils.showShortToast(context, "Image init failed", false);
            return;
        }
        // Set only after the directory check, so a failed check leaves the previous index in
        // place.
        this.index = index;
        PhotoPathSelectDialog dialog = new PhotoPathSelectDialog();
        dialog.setListener((type) -> {
            if (type == 2) { // gallery
                pickImage();
            } else if (type == 1) { // camera
                takePhoto();
            } else if (type == 3) { // view large image
                Intent i = new Intent();
                i.putExtra("pic", picInfo);
                if (activity != null) {
                    i.setClass(activity, LargeImageActivity.class);
                    activity.startActivity(i);
                } else {
                    i.setClass(fragment.getContext(), LargeImageActivity.class);
                    fragment.startActivity(i);
                }
            }
        });
        // The view and delete buttons can appear only when picInfo exists and has pictures;
        // otherwise both are forced off.
        if(picInfo != null&&picInfo.hasPics()){
            dialog.setShowBigButton(isEditPics);
            dialog.setDeleteButton(isDelete,clickListener);
        }else{
            dialog.setShowBigButton(false);
            dialog.setDeleteButton(false,null);
        }
        dialog.show(activity != null ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager(), null);
    }

    /**
     * Afterwards context and fragment are null, so the helper must not be used again; the cached
     * images of every index are deleted too.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d("ImageSelectUtil", "onDestroy: ");
        deleteTempFiles();
        fragment = null;
        activity = null;
        context = null;
    }

    /**
     * index is the value given to showSelectDialog; onFileReady gets the compressed JPEG and
     * onBitmapReady the decoded bitmap before compression, in that order.
     */
    public interface ImageResultCallback {
        void onFileReady(int index, File file);

        void onBitmapReady(int index, Bitmap bitmap);
    }
}
