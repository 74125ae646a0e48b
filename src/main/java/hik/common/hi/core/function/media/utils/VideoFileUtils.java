/*
 * Builds paths for videos under MEDIA_PATH/<identityKey>/video and for their cover images under
 * MEDIA_PATH/<identityKey>/cover, each split into one folder per day in %tF (year-month-day) form.
 * The two file-path methods create today's folder before returning and give null when that fails.
 * The folder-path methods only concatenate strings. Covers reuse the JPEG suffix defined in
 * PictureFileUtils, so they always end in .jpg.
 */
package hik.common.hi.core.function.media.utils;

import java.io.File;
import java.util.Calendar;

public class VideoFileUtils extends MediaFileUtils {
    private static final String VIDEO_FOLDER_NAME = "video";
    /**
     * The cover folder sits beside the video folder directly under identityKey, not inside it.
     */
    private static final String VIDEO_COVER_FOLDER_NAME = "cover";
    public static final String VIDEO_FILE_SUFFIX = ".mp4";

    /**
     * A null fileName yields a cover named just .jpg. Passing the same fileName used for a video
     * on the same day gives matching base names in sibling dated folders.
     */
    public static String getVideoCoverFilePath(String identityKey, String fileName){
        if(fileName == null){
            fileName = "";
        }

        String folderPathWithoutDate = getVideoCoverFolderPath(identityKey);
        String folderPathWithDate = folderPathWithoutDate
                + File.separator + String.format("%tF", Calendar.getInstance());

        boolean isMediaDirCreateSuccess = createDirectory(folderPathWithDate);
        if (isMediaDirCreateSuccess){
            return folderPathWithDate + File.separator + fileName + PictureFileUtils.PICTURE_JPG_SUFFIX;
        } else {
            return null;
        }
    }

    public static String getVideoCoverFolderPath(String identityKey){
        return MediaFileUtils.MEDIA_PATH + File.separator + identityKey + File.separator + VIDEO_COVER_FOLDER_NAME;
    }

    public static String getVideoCoverFolderPathWithDate(String identityKey, String date){
        String videoCoverFolderPath = getVideoCoverFolderPath(identityKey);
        return videoCoverFolderPath + File.separator + date;
    }


    /**
     * The date is taken at call time, so calls on either side of midnight land in different
     * folders. A null fileName gives a file named just .mp4.
     */
    public static String getVideoFilePath(String identityKey, String fileName){
        if(fileName == null){
            fileName = "";
        }

        String folderPathWithoutDate = getVideoFolderPath(identityKey);
        String folderPathWithDate = folderPathWithoutDate
                + File.separator + String.format("%tF", Calendar.getInstance());
        boolean isMediaDirCreateSuccess = createDirectory(folderPathWithDate);
        if (isMediaDirCreateSuccess){
            return folderPathWithDate + File.separator + fileName + VIDEO_FILE_SUFFIX;
        } else {
            return null;
        }
    }

    public static String getVideoFolderPath(String identityKey){
        return MediaFileUtils.MEDIA_PATH + File.separator + identityKey + File.separator + VIDEO_FOLDER_NAME;
    }

    /**
     * Builds the string only. The date must be in %tF form to match folders created by
     * getVideoFilePath.
     */
    public static String getVideoFolderPathWithDate(String identityKey, String date){
        String videoFolderPath = getVideoFolderPath(identityKey);
        return videoFolderPath + File.separator + date;
    }

}
