package hik.common.hi.core.function.media.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hik.common.hi.core.function.media.entity.HiPictureData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureUtils {

    private static final int THUMBNAIL_SAMPLE_SIZE = 4;

    /**
     * Writes the first size bytes of buffer to the file.
     */
    public static boolean createPictureFile(String path, byte[] buffer, int size) {
        if (path == null || buffer == null || size <= 0 || size > buffer.length) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(buffer, 0, size);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the picture at a quarter of its size; Android encodes no BMP, so the thumbnail is
     * JPEG data whatever the file name says.
     */
    public static boolean createThumbnailFile(String path, HiPictureData data) {
        if (path == null || data == null || data.getPicBuffer() == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data.getPicBuffer(), 0, data.getPicSize(), options);
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
