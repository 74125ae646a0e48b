package hik.common.hi.core.function.utils;

import java.io.File;

public class FileUtil {

    /**
     * Moves the file into the folder (made if missing), keeping its name.
     */
    public static boolean moveFile(String filePath, String folderPath) {
        if (filePath == null || folderPath == null) {
            return false;
        }
        File file = new File(filePath);
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        return file.renameTo(new File(folder, file.getName()));
    }
}
