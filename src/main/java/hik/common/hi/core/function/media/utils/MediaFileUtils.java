package hik.common.hi.core.function.media.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Root of the media folders (MEDIA_PATH/tag/picture|video|cover|audio|thumbnail/date) and file
 * helpers.
 */
public class MediaFileUtils {

    private static final String MEDIA_FOLDER_NAME = "media";

    public static String MEDIA_PATH = "";

    /**
     * Media go under the app's external files folder, or its internal one when there is none.
     */
    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        MEDIA_PATH = root.getAbsolutePath() + File.separator + MEDIA_FOLDER_NAME;
    }

    public static void init(Context context, String tag) {
        init(context);
        createDirectory(MEDIA_PATH + File.separator + tag);
    }

    public static boolean createDirectory(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Null when the path is null or the file cannot be made.
     */
    public static File createNewFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A file name from the current time, e.g. 20240131235959123.
     */
    public static String getCalendarString() {
        return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", Calendar.getInstance());
    }
}
