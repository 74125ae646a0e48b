/*
 * Static hooks that ImageSelectUtil's default callback forwards each file or bitmap result to,
 * together with the selection index.
 */
package com.hikvision.park.common.util;

import android.graphics.Bitmap;

import java.io.File;

public final class ImageResultCallbacks {
  public static void notifyFile(ImageSelectUtil.ImageResultCallback callback, int index, File file) {
  }

  public static void notifyBitmap(ImageSelectUtil.ImageResultCallback callback, int index, Bitmap bitmap) {
  }
}
