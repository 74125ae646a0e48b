/*
 * Builds paths for audio files under MEDIA_PATH/<identityKey>/audio, with one subfolder per day
 * named in %tF (year-month-day) form. getAudioFilePath creates today's folder and returns null if
 * that fails. The other two methods only build strings.
 */
package hik.common.hi.core.function.media.utils;

import java.io.File;
import java.util.Calendar;

public class AudioFileUtils extends MediaFileUtils {

    private static final String AUDIO_FOLDER_NAME = "audio";
    public static final String AUDIO_FILE_SUFFIX = ".mp3";

    /**
     * A null fileName becomes empty, so the path ends in <today>/.mp3. The date is read from the
     * current calendar at call time.
     */
    public static String getAudioFilePath(String identityKey, String fileName){
        if(fileName == null){
            fileName = "";
        }

        String folderPathWithoutDate = getAudioFolderPath(identityKey);
        String folderPathWithDate = folderPathWithoutDate
                + File.separator + String.format("%tF", Calendar.getInstance());
        boolean isMediaDirCreateSuccess = createDirectory(folderPathWithDate);
        if (isMediaDirCreateSuccess){
            return folderPathWithDate + File.separator + fileName + AUDIO_FILE_SUFFIX;
        } else {
            return null;
        }
    }

    public static String getAudioFolderPath(String identityKey){
        return MediaFileUtils.MEDIA_PATH + File.separator + identityKey + File.separator + AUDIO_FOLDER_NAME;
    }

    /**
     * The date is appended verbatim and no folder is created, so it must be in %tF form to match
     * folders made by getAudioFilePath.
     */
    public static String getAudioFolderPathWithDate(String identityKey, String date){
        String audioFolderPath = getAudioFolderPath(identityKey);
        return audioFolderPath + File.separator + date;
    }


}
