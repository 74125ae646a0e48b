/*
 * Builds thumbnail paths under MEDIA_PATH/<identityKey>/thumbnail, with one subfolder per day in
 * %tF (year-month-day) form, and takes the extension from a PICTURE_FORMAT. getThumbnailFilePath
 * creates today's folder first and returns null if that fails. The folder-path methods only build
 * strings.
 */
package hik.common.hi.core.function.media.utils;

import hik.common.hi.core.function.media.manager.PICTURE_FORMAT;

import java.io.File;
import java.util.Calendar;

public class ThumbnailFileUtils extends MediaFileUtils {

    private static final String THUMBNAIL_FOLDER_NAME = "thumbnail";
    public static final String THUMBNAIL_BMP_SUFFIX = ".bmp";
    public static final String THUMBNAIL_JPG_SUFFIX = ".jpg";

    public static String getThumbnailFilePath(String identityKey, String fileName, PICTURE_FORMAT format){
        if(fileName == null){
            fileName = "";
        }
        String filenameSuffix;
        // Only BMP gets .bmp. Every other format, and also a null format, falls through to .jpg.
        if(format == PICTURE_FORMAT.BMP){
            filenameSuffix = THUMBNAIL_BMP_SUFFIX;
        } else {
            filenameSuffix = THUMBNAIL_JPG_SUFFIX;
        }

        String folderPathWithoutDate = getThumbnailFolderPath(identityKey);
        String folderPathWithDate = folderPathWithoutDate
                + File.separator + String.format("%tF", Calendar.getInstance());
        boolean isMediaDirCreateSuccess = createDirectory(folderPathWithDate);
        if (isMediaDirCreateSuccess){
            return folderPathWithDate + File.separator + fileName + filenameSuffix;
        } else {
            return null;
        }
    }

    public static String getThumbnailFolderPath(String identityKey){
        return MediaFileUtils.MEDIA_PATH + File.separator + identityKey + File.separator + THUMBNAIL_FOLDER_NAME;
    }

    /**
     * Builds the string only. The date must be in %tF form to match folders created by
     * getThumbnailFilePath.
     */
    public static String getThumbnailFolderPathWithDate(String identityKey, String date){
        String thumbnailFolderPath = getThumbnailFolderPath(identityKey);
        return thumbnailFolderPath + File.separator + date;
    }
}
