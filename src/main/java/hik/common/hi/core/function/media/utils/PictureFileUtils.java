/*
 * Builds picture paths under MEDIA_PATH/<identityKey>/picture, with one subfolder per day in %tF
 * (year-month-day) form. The BMP and JPEG helpers only choose the suffix and delegate to
 * getPictureFilePath. That method creates today's folder and returns null if creation fails, while
 * the folder-path methods only build strings.
 */
package hik.common.hi.core.function.media.utils;

import java.io.File;
import java.util.Calendar;

public class PictureFileUtils extends MediaFileUtils {

    public static final String PICTURE_BMP_SUFFIX = ".bmp";
    public static final String PICTURE_JPG_SUFFIX = ".jpg";
    private static final String PICTURE_FOLDER_NAME = "picture";

    public static String getBmpPictureFilePath(String identityKey, String fileName){
        return getPictureFilePath(identityKey, fileName, PICTURE_BMP_SUFFIX);
    }

    public static String getJpegPictureFilePath(String identityKey, String fileName){
        return getPictureFilePath(identityKey, fileName, PICTURE_JPG_SUFFIX);
    }


    /**
     * filenameSuffix is appended as given, with no dot added, so it must carry its own. A null
     * fileName becomes empty, leaving a file name that is just the suffix, such as <today>/.jpg.
     */
    public static String getPictureFilePath(String identityKey, String fileName, String filenameSuffix){
        if(fileName == null){
            fileName = "";
        }
        String folderPathWithoutDate = getPictureFolderPath(identityKey);
        String folderPathWithDate = folderPathWithoutDate
                + File.separator + String.format("%tF", Calendar.getInstance());
        boolean isMediaDirCreateSuccess = createDirectory(folderPathWithDate);
        if (isMediaDirCreateSuccess) {
            return folderPathWithDate + File.separator + fileName + filenameSuffix;
        } else {
            return null;
        }
    }

    public static String getPictureFolderPath(String identityKey){
        return MediaFileUtils.MEDIA_PATH + File.separator + identityKey + File.separator + PICTURE_FOLDER_NAME;
    }

    /**
     * The date string is used verbatim and nothing is created, so it must be in %tF form to point
     * at a folder made by getPictureFilePath.
     */
    public static String getPictureFolderPathWithDate(String identityKey, String date){
        String pictureFolderPath = getPictureFolderPath(identityKey);
        return pictureFolderPath + File.separator + date;
    }
}
