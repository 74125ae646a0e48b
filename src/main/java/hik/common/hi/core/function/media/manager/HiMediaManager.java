/*
 * Keeps an in-memory index of media files, pictures, videos and audio, grouped by tag and by day
 * folder, and creates, saves, moves and deletes those files on disk. Type numbers are 0 for
 * pictures, 1 for videos and 2 for audio throughout. loadMediaFiles scans the tag's folders into
 * mMediaCacheMap, where each tag's TreeMap keeps days newest first and each day list holds files
 * newest-modified first. The generate and save methods create files under DEFAULT_MEDIA_TAG and
 * add them to the front of their day list. Callers reach the manager through getInstance, and
 * every path comes from the MediaFileUtils family of helpers.
 */
package hik.common.hi.core.function.media.manager;

import android.content.Context;
import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.utils.AudioFileUtils;
import hik.common.hi.core.function.media.utils.MediaFileUtils;
import hik.common.hi.core.function.media.utils.PictureFileUtils;
import hik.common.hi.core.function.media.utils.PictureUtils;
import hik.common.hi.core.function.media.utils.ThumbnailFileUtils;
import hik.common.hi.core.function.media.utils.VideoFileUtils;
import hik.common.hi.core.function.utils.FileUtil;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 多媒体管理器类，负责提供多媒体数据创建、查询、删除接口，以及缓存多媒体数据信息
 */
public class HiMediaManager {
    /**
     * TAG
     */
    private final static String TAG = "HiMediaManager";

    /**
     * 多媒体默认标签
     */
    public final static String DEFAULT_MEDIA_TAG = "HiFrame";
    /**
     * 日期排序比较器
     */
    private static Comparator<String> mTreeComparator = new Comparator<String>() {
        /**
         * 按日期倒序排列
         */
        @Override
        public int compare(String o1, String o2) {
            // Reversing the string order puts the latest day first, because zero-padded
            // year-month-day folder names sort as text in the same order as the dates they name.
            return o2.compareTo(o1);
        }
    };
    /**
     * 多媒体文件排序比较器
     */
    private static Comparator<HiMediaFile> mMediaComparator = new Comparator<HiMediaFile>() {
        /**
         * 按最后修改时间倒序排列
         */
        @Override
        public int compare(HiMediaFile o1, HiMediaFile o2) {
            // The arguments are swapped, so a file with a later last-modified time comes earlier
            // in its day list.
            return o2.compareToByLastModified(o1);
        }
    };
    /**
     * 按照日期格式筛选文件过滤器
     */
    private static FilenameFilter mDateFolderFilter = new FilenameFilter() {
        /**
         * 判断文件名是否为日期类型
         * @return true 是 false 否
         */
        @Override
        public boolean accept(File dir, String filename) {
            try {
                // A name passes when text at its start can be parsed as yyyy-MM-dd; parse(String)
                // throws ParseException when it cannot, and the filter then returns false. A new
                // formatter is built for each name.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = formatter.parse(filename);
                if (date == null) {
                    return false;
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    };
    /**
     * 照片文件筛选过滤器
     */
    private static FilenameFilter mPictureFilter = new FilenameFilter() {
        /**
         * 判断是否为图片格式
         * @return true是 false否
         */
        @Override
        public boolean accept(File dir, String filename) {
            // Only the suffix is checked, and it is case-sensitive, so a name ending in upper-case
            // .JPG does not match; the video and audio filters below work the same way.
            return filename.endsWith(".jpg") || filename.endsWith(".bmp");
        }
    };
    /**
     * 视频文件筛选过滤器
     */
    private static FilenameFilter mVideoFilter = new FilenameFilter() {
        /**
         * 判断是否为视频格式
         * @return true是 false否
         */
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".mp4");
        }
    };
    /**
     * 音频文件筛选过滤器
     */
    private static FilenameFilter mAudioFilter = new FilenameFilter() {
        /**
         * 判断是否为音频格式
         * @return true是 false否
         */
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".mp3");
        }
    };
    /**
     * 单例模式
     */
    private static volatile HiMediaManager INSTANCE = null;
    /**
     * Map<tag,TreeMap<day,ArrayList<media>>>多媒体缓存Map
     */
    private final Map<String, TreeMap<String, List<HiMediaFile>>> mMediaCacheMap = new Hashtable<String, TreeMap<String, List<HiMediaFile>>>();
    /**
     * 标签集合线程安全互斥变量
     */
    private final Object mTagLock = new Object();
    /**
     * 标签集合
     */
    private final List<String> mTags = new ArrayList<String>();

    /**
     * 私有构造函数，单例模式
     */
    private HiMediaManager() {
    }

    /**
     * 向缓存中添加多媒体数据
     *
     * @param file 待添加的媒体对象
     * @return true成功 false失败
     */
    private boolean addMedia(HiMediaFile file) {
        // Places a file under its tag and day in the index. A null file, or one without a date,
        // cannot be given a day key and is left out. Callers ignore the returned value, so such a
        // file still reaches the caller, just unindexed.
        if (file == null) {
            return false;
        }
        if (TextUtils.isEmpty(file.getDate())) {
            return false;
        }
        String tag = file.getTag();
        String day = file.getDate();
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        // A tag seen for the first time gets a TreeMap built with mTreeComparator, matching the
        // maps built by loadMediaFiles, so its days stay newest first.
        if (treeMap == null) {
            treeMap = new TreeMap<String, List<HiMediaFile>>(mTreeComparator);
            mMediaCacheMap.put(tag, treeMap);
        }

        List<HiMediaFile> mediaFiles = treeMap.get(day);
        if (mediaFiles == null) {
            mediaFiles = new LinkedList<HiMediaFile>();
            treeMap.put(day, mediaFiles);
            mediaFiles.add(file);
        } else {
            // A new file goes to the head of an existing day list, which keeps the newest-first
            // order that loadMediaFiles sets by sorting; a new list simply holds this one file.
            mediaFiles.add(0, file);
        }

        return true;
    }

    /**
     * 多媒体管理器实例获取接口
     *
     * @return 多媒体管理器实例
     */
    public static HiMediaManager getInstance() {
        // Same double-checked locking as elsewhere: the volatile INSTANCE makes the unlocked check
        // see a fully built manager, and the second check inside the lock stops two threads that
        // both saw null from creating two.
        if (INSTANCE == null) {
            synchronized (HiMediaManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HiMediaManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 获取多媒体数据日期列表
     *
     * @param tag 多媒体标签
     * @return 日期列表
     */
    private Set<String> getMediaDatesWithTag(String tag) {
        // An empty or unloaded tag gets a new, detached empty set.
        if (TextUtils.isEmpty(tag)) {
            return new HashSet<String>();
        }
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        if (treeMap == null) {
            return new HashSet<String>();
        }

        // TreeMap.keySet is a live view in the map's newest-first order, so the caller sees days
        // as they are added later, and removing a key through it also removes that day from the
        // index.
        return mMediaCacheMap.get(tag).keySet();
    }

    /**
     * 获取指定标签的多媒体数据
     *
     * @param tag 待获取数据标签
     * @return Map<String, List < HiMediaFile>> 以日期ID为KEY的媒体数据集合
     */
    private TreeMap<String, List<HiMediaFile>> getMediaFiles(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return new TreeMap<String, List<HiMediaFile>>();
        }
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        if (treeMap == null) {
            return new TreeMap<String, List<HiMediaFile>>();
        } else {
            // Because the argument's static type is TreeMap, the TreeMap(SortedMap) constructor is
            // used, so the copy keeps newest-first order. The copy is shallow: its day lists are
            // the same objects the index holds, so files that addMedia or deleteMediaFile add or
            // remove show up in them.
            return new TreeMap<String, List<HiMediaFile>>(treeMap);
        }
    }

    /**
     * 根据媒体文件名获取缩略图文件名
     *
     * @param name 媒体文件名
     * @return 缩略图文件名
     */
    private String getThumbnailsName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        // Pictures and videos keep their base name with a .jpg suffix, except .bmp pictures, which
        // keep .bmp. For example, "a.mp4" gives "a.jpg" and "a.bmp" gives "a.bmp". Any other name,
        // such as "a.mp3", gets .jpg added to the whole name, giving "a.mp3.jpg".
        String last = ".jpg";
        if (name.endsWith(".bmp")) {
            last = ".bmp";
        }

        String thumbnailsName = "";

        if (name.endsWith(".jpg") || name.endsWith(".bmp") || name.endsWith(".mp4")) {
            int pos = name.lastIndexOf(".");
            if (-1 == pos) {
                return "";
            }
            thumbnailsName = name.substring(0, pos);
            thumbnailsName = thumbnailsName + last;
        } else {
            thumbnailsName = name + ".jpg";
        }

        return thumbnailsName;
    }

    /**
     * 删除标签缓存并重新加载指定标签的多媒体数据
     *
     * @param tag 标签名称
     */
    private void loadMediaFiles(String tag) {
        // Dropping the tag's cached map first means days or files that no longer exist on disk do
        // not survive the reload; the three passes then refill one new map for the tag.
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        if (treeMap != null) {
            mMediaCacheMap.remove(tag);
        }
        // 0：图片 1：视频 2：音频
        loadMediaFiles(tag, 0);
        // Each type has its own root folder, but all passes add into the same day lists. Each list
        // is sorted again after every pass that adds to it, so in the end it mixes all three
        // types, ordered by last-modified time.
        loadMediaFiles(tag, 1);
        loadMediaFiles(tag, 2);
    }

    /**
     * 加载指定标签和媒体类型的多媒体数据
     *
     * @param tag  多媒体标签
     * @param type 多媒体类型
     */
    private void loadMediaFiles(String tag, int type) {
        // An unknown type leaves folderPath empty and the filter null; new File("") does not
        // exist, so the method returns at the directory check before the null filter is used.
        String folderPath = "";
        FilenameFilter filenameFilter = null;
        switch (type) {
            case 0:
                folderPath = PictureFileUtils.getPictureFolderPath(tag);
                filenameFilter = mPictureFilter;
                break;
            case 1:
                folderPath = VideoFileUtils.getVideoFolderPath(tag);
                filenameFilter = mVideoFilter;
                break;
            case 2:
                folderPath = AudioFileUtils.getAudioFolderPath(tag);
                filenameFilter = mAudioFilter;
                break;
            default:
                break;
        }

        File rootFile = new File(folderPath);
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            GLog.i(TAG, "rootDir not exist or is not directory: " + folderPath);
            return;
        }

        // 建立缓存对象
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        // The tag's map is created before any day folder is read, so a tag whose root folder
        // exists gets an entry even when no file qualifies.
        if (treeMap == null) {
            treeMap = new TreeMap<String, List<HiMediaFile>>(mTreeComparator);
            mMediaCacheMap.put(tag, treeMap);
        }

        //获取文件目录
        File[] dateFolders = rootFile.listFiles(mDateFolderFilter);
        // File.listFiles returns null when the folder cannot be read.
        if (dateFolders == null) {
            GLog.i(TAG, "dateDirs is null: " + tag);
            return;
        }
        for (File df : dateFolders) {
            if (!df.isDirectory()) {
                continue;
            }
            File[] mediaFiles = df.listFiles(filenameFilter);
            // A day folder with no matching file is skipped before a day list is made, so it adds
            // no empty day to the index.
            if (mediaFiles == null || mediaFiles.length == 0) {
                continue;
            }
            String date = df.getName();
            List<HiMediaFile> hiMediaFiles = treeMap.get(date);
            if (hiMediaFiles == null) {
                hiMediaFiles = new LinkedList<HiMediaFile>();
                treeMap.put(date, hiMediaFiles);
            }
            //筛选非空文件，加入缓存
            for (File f : mediaFiles) {
                if (!f.isFile()) {   //不是文件则跳过
                    continue;
                }
                String fileName = f.getName();
                String thumbPath = "";
                String coverPath = "";

                // Pictures get a thumbnail path. Videos get both a thumbnail path and a cover path
                // with the same file name. Audio keeps both paths empty. For example, video
                // "a.mp4" in day folder D gets "a.jpg" in both D's thumbnail folder and D's video
                // cover folder.
                switch (type) {
                    case 0:
                        thumbPath = ThumbnailFileUtils.getThumbnailFolderPathWithDate(tag, date)
                                + File.separator
                                + getThumbnailsName(fileName);
                        break;
                    case 1:
                        String tFileName = getThumbnailsName(fileName);
                        thumbPath = ThumbnailFileUtils.getThumbnailFolderPathWithDate(tag, date)
                                + File.separator
                                + tFileName;
                        coverPath = VideoFileUtils.getVideoCoverFolderPathWithDate(tag, date)
                                + File.separator
                                + tFileName;
                        break;
                    default:
                        break;
                }
                // The generate methods create empty files. A file still at zero length when this
                // scan runs is deleted along with its thumbnail and cover rather than indexed.
                if (f.length() > 0) {
                    HiMediaFile file = new HiMediaFile(
                            tag,
                            type,
                            fileName,
                            f.getAbsolutePath(),
                            thumbPath,
                            coverPath,
                            date,
                            f.lastModified()
                    );

                    hiMediaFiles.add(file);
                } else if (f.length() == 0) {   //存在空文件，删除
                    // For audio the thumbnail path is empty and new File("") is not a file, so
                    // only the media file itself is deleted.
                    File thumb = new File(thumbPath);
                    if (thumb.isFile()) {
                        thumb.delete();
                    }
                    if (!TextUtils.isEmpty(coverPath)) {
                        File file = new File(coverPath);
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                    f.delete();
                }
            }
            // 排序
            Collections.sort(hiMediaFiles, mMediaComparator);
        }
    }

    /**
     * 清除缓存数据
     */
    public void clear() {
        // Empties the index for every tag without touching disk; the getters return empty results
        // until loadMediaFiles runs again.
        mMediaCacheMap.clear();
    }

    /**
     * 删除多媒体文件，包括缩略图
     *
     * @param file 待删除多媒体文件对象
     * @return true成功 false失败
     */
    public boolean deleteMediaFile(HiMediaFile file) {
        // 检查入参
        if (file == null) {
            // Errors go to HiErrorManager.setLastError under "hi.core.media": code 101 for bad or
            // unknown parameters, 200 when a file cannot be created.
            HiErrorManager.setLastError("hi.core.media",
                    101, "param is null");
            return false;
        }

        // 定位缓存媒体文件列表
        String tag = file.getTag();
        String date = file.getDate();
        int type = file.getType();
        // The file must already be indexed under its tag and date; one that never was is rejected
        // with 101 before anything on disk is touched.
        TreeMap<String, List<HiMediaFile>> treeMap = mMediaCacheMap.get(tag);
        if (treeMap == null) {
            HiErrorManager.setLastError("hi.core.media",
                    101, "param is invalid");
            return false;
        }
        List<HiMediaFile> mediaFiles = treeMap.get(date);
        if (mediaFiles == null) {
            HiErrorManager.setLastError("hi.core.media",
                    101, "param is invalid");
            return false;
        }

        // 从缓存列表和文件系统删除媒体文件和缩略图文件
        String mediaFile = file.getMediaFilePath();
        String thumbFile = null;
        String coverFile = null;

        String dateFolderPath = null;   //日期目录
        String tagFolderPath = null;    //标签目录

        // The folders chosen belong to the media file's own type: pictures also remove a
        // thumbnail, videos a thumbnail and a cover, audio neither.
        switch (type) {
            case 0:
                thumbFile = file.getThumbnailFilePath();
                dateFolderPath = PictureFileUtils.getPictureFolderPathWithDate(tag, date);
                tagFolderPath = PictureFileUtils.getPictureFolderPath(tag);
                break;
            case 1:
                thumbFile = file.getThumbnailFilePath();
                coverFile = file.getVideoCoverFilePath();
                dateFolderPath = VideoFileUtils.getVideoFolderPathWithDate(tag, date);
                tagFolderPath = VideoFileUtils.getVideoFolderPath(tag);
                break;
            case 2:
                dateFolderPath = AudioFileUtils.getAudioFolderPathWithDate(tag, date);
                tagFolderPath = AudioFileUtils.getAudioFolderPath(tag);
                break;
            default:
                break;
        }

        //删除媒体文件
        if (!TextUtils.isEmpty(mediaFile)) {
            deleteFile(mediaFile);
        }
        //删除缩略图文件
        if (!TextUtils.isEmpty(thumbFile)) {
            deleteFile(thumbFile);
        }
        //删除封面图文件
        if (!TextUtils.isEmpty(coverFile)) {
            deleteFile(coverFile);
        }

        //删除日期目录，成功后尝试删除标签目录
        if (!TextUtils.isEmpty(dateFolderPath) && deleteFolder(dateFolderPath)
                && !TextUtils.isEmpty(tagFolderPath)) {
            deleteFolder(tagFolderPath);
        }

        // Removal matches by HiMediaFile.equals. An emptied day list stays in the map, so its day
        // is still listed by getMediaDates. True is returned whatever the individual file
        // deletions returned.
        mediaFiles.remove(file);
        return true;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    private void deleteFile(String filePath) {
        File mediaFile = new File(filePath);
        mediaFile.delete();
    }

    /**
     * 删除文件夹，若文件夹为空时
     *
     * @param folderPath 文件夹路径
     * @return true 成功 false 失败
     */
    private boolean deleteFolder(String folderPath) {
        File folder = new File(folderPath);
        // False covers a folder that is not empty, one that does not exist and a delete that
        // fails; deleteMediaFile relies on this to remove only empty folders.
        return folder.delete();
    }

    /**
     * 创建音频文件
     *
     * @return 音频文件信息
     */
    public HiMediaFile generateAudioFile() {
        // 生成唯一名称
        String name = MediaFileUtils.getCalendarString();
        // 获取存储路径
        String filePath = AudioFileUtils.getAudioFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        // 创建文件夹和空文件
        if (MediaFileUtils.createNewFile(filePath) == null) {
            // A null from createNewFile means the folders or the empty file could not be made, so
            // the caller gets null and error 200.
            GLog.e(TAG, "audio file create failed --->filePath:" + filePath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create audio file failed");
            return null;
        }
        // 生成多媒体参数
        HiMediaFile mediaFile = new HiMediaFile(DEFAULT_MEDIA_TAG, 2,
                name, filePath);
        //加入到多媒体缓存列表
        addMedia(mediaFile);

        // The file exists on disk but is empty; if nothing writes to it before the next
        // loadMediaFiles, that scan deletes it.
        return mediaFile;
    }

    /**
     * 创建图片文件
     *
     * @return 图片文件信息
     */
    public HiMediaFile generatePictureFile() {
        // Defaults to PICTURE_FORMAT.JPEG.
        return generatePictureFile(PICTURE_FORMAT.JPEG);
    }

    /**
     * 创建图片文件
     *
     * @param format 图片格式
     * @return 图片文件信息
     */
    public HiMediaFile generatePictureFile(PICTURE_FORMAT format) {
        // 生成唯一名称
        String name = MediaFileUtils.getCalendarString();
        // 获取存储路径
        String filePath;
        String thumbnailPath;
        // Only BMP gets the bmp path; any other format, null included, falls back to the JPEG
        // path.
        if (format == PICTURE_FORMAT.BMP) {
            filePath = PictureFileUtils.getBmpPictureFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        } else {
            filePath = PictureFileUtils.getJpegPictureFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        }
        thumbnailPath = ThumbnailFileUtils.getThumbnailFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name, format);
        // 创建文件夹和空文件
        if (MediaFileUtils.createNewFile(filePath) == null) {
            GLog.e(TAG, "picture file create failed --->filePath:" + filePath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create picture file failed");
            return null;
        }
        // A thumbnail failure does not stop the method: the error is recorded, the thumbnail path
        // is cleared and the picture file is still returned.
        if (MediaFileUtils.createNewFile(thumbnailPath) == null) {
            GLog.e(TAG, "Thumbnail picture create failed --->thumbnailPath:" + thumbnailPath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create picture thumbnail failed");
            thumbnailPath = "";
        }
        // 生成多媒体参数
        HiMediaFile mediaFile = new HiMediaFile(DEFAULT_MEDIA_TAG, 0,
                name, filePath, thumbnailPath);
        //加入到多媒体缓存列表
        addMedia(mediaFile);

        return mediaFile;
    }

    /**
     * 创建视频文件
     *
     * @param data 图片数据
     * @return 视频文件信息
     */
    public HiMediaFile generateVideoFile(HiPictureData data) {
        // With no data, JPEG is kept so a thumbnail path can still be built from the name.
        PICTURE_FORMAT format = PICTURE_FORMAT.JPEG;
        if (data != null) {
            format = data.getPicFormat();
        }
        // 生成唯一名称
        String name = MediaFileUtils.getCalendarString();
        // 获取存储路径
        String videoPath = VideoFileUtils.getVideoFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        String coverPath = VideoFileUtils.getVideoCoverFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        String thumbPath = ThumbnailFileUtils.getThumbnailFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name, format);
        // 创建文件夹和空文件
        if (MediaFileUtils.createNewFile(videoPath) == null) {
            GLog.e(TAG, "video file create failed --->filePath:" + videoPath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create video file failed");
            return null;
        }
        // 保存缩略图
        if (data != null && data.getPicBuffer() != null) {
            // The cover is the picture buffer written out as is, and the thumbnail is made from
            // the same data; each failure clears only its own path.
            if (!PictureUtils.createPictureFile(coverPath, data.getPicBuffer(), data.getPicSize())) {
                coverPath = "";
            }
            if (!PictureUtils.createThumbnailFile(thumbPath, data)) {
                thumbPath = "";
            }
        } else {
            // Without a picture the video file is still created, indexed and returned, with error
            // 101 recorded and both preview paths empty.
            GLog.e(TAG, "video picture date is null");
            HiErrorManager.setLastError("hi.core.media",
                    101, "video capture failed");
            thumbPath = "";
            coverPath = "";
        }

        // 生成多媒体参数
        HiMediaFile mediaFile = new HiMediaFile(
                DEFAULT_MEDIA_TAG,
                1,
                name,
                videoPath,
                thumbPath,
                coverPath
        );

        //加入到多媒体缓存列表
        addMedia(mediaFile);

        return mediaFile;
    }

    /**
     * 获取SDK内部缺省标签的多媒体数据日期列表
     *
     * @return 多媒体数据日期列表
     */
    public Set<String> getMediaDates() {
        // Returns the live key set from getMediaDatesWithTag, latest day first.
        return getMediaDatesWithTag(HiMediaManager.DEFAULT_MEDIA_TAG);
    }

    /**
     * 获取SDK内部缺省标签的多媒体数据集合
     *
     * @return 以日期为ID的媒体数据集合
     */
    public TreeMap<String, List<HiMediaFile>> getMediaFiles() {
        return getMediaFiles(HiMediaManager.DEFAULT_MEDIA_TAG);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Setup is handed to MediaFileUtils; the other overload only passes a tag along as well.
        MediaFileUtils.init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param tag     媒体文件标签
     */
    public void init(Context context, String tag) {
        MediaFileUtils.init(context, tag);
    }

    /**
     * 加载默认标签HiMediaManager.DEFAULT_MEDIA_TAG的多媒体数据
     */
    public void loadMediaFiles() {
        // Rebuilds the index for DEFAULT_MEDIA_TAG only; other tags in the cache keep their
        // entries.
        loadMediaFiles(HiMediaManager.DEFAULT_MEDIA_TAG);
    }

    /**
     * 移动多媒体文件到指定的日期目录下
     *
     * @param mediaPath 待移动多媒体文件路径
     * @param thumbPath 待移动缩略图文件路径
     * @param type      多媒体类型
     * @param date      目标日期
     * @return true 成功 false 失败
     */
    public boolean moveMedia(String mediaPath, String thumbPath, int type, Calendar date) {
        // %tF formats the Calendar as yyyy-MM-dd, the same form the day folders use and
        // mDateFolderFilter accepts.
        String day = String.format("%tF", date);
        String newMediaFolder = null;
        String newThumbFolder = null;
        // Pictures move their thumbnail into the thumbnail folder of the new day, while for videos
        // the given thumbPath goes into the video cover folder; audio has no second file to move.
        switch (type) {
            case 2:
                newMediaFolder = AudioFileUtils.getAudioFolderPathWithDate(DEFAULT_MEDIA_TAG, day);
                break;
            case 0:
                newMediaFolder = PictureFileUtils.getPictureFolderPathWithDate(DEFAULT_MEDIA_TAG, day);
                newThumbFolder = ThumbnailFileUtils.getThumbnailFolderPathWithDate(DEFAULT_MEDIA_TAG, day);
                break;
            case 1:
                newMediaFolder = VideoFileUtils.getVideoFolderPathWithDate(DEFAULT_MEDIA_TAG, day);
                newThumbFolder = VideoFileUtils.getVideoCoverFolderPathWithDate(DEFAULT_MEDIA_TAG, day);
                break;
            default:
                break;
        }

        // The media file moves first, and if that fails nothing else moves. The index is not
        // changed here, so the moved file shows under its new day only after loadMediaFiles runs
        // again.
        if (!FileUtil.moveFile(mediaPath, newMediaFolder)) {
            return false;
        }

        if (type == 2) {
            return true;
        }

        // An empty thumbPath counts as success with only the media file moved.
        if (TextUtils.isEmpty(thumbPath)) {
            return true;
        }

        if (!FileUtil.moveFile(thumbPath, newThumbFolder)) {
            return false;
        }

        return true;
    }

    /**
     * 保存图片文件到本地
     *
     * @param data 图片数据
     * @return true 成功 false 失败
     */
    public boolean savePicture(HiPictureData data) {
        // Unlike generatePictureFile, this writes the picture bytes itself and returns only
        // success or failure, not the HiMediaFile.
        if (data == null || data.getPicBuffer() == null) {
            HiErrorManager.setLastError("hi.core.media",
                    101, "param is null");
            return false;
        }

        // 生成唯一名称
        String name = MediaFileUtils.getCalendarString();
        // 获取存储路径
        String filePath = data.getPicFormat() == PICTURE_FORMAT.BMP
                ? PictureFileUtils.getBmpPictureFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name)
                : PictureFileUtils.getJpegPictureFilePath(HiMediaManager.DEFAULT_MEDIA_TAG, name);
        String thumbnailPath = ThumbnailFileUtils.getThumbnailFilePath(
                HiMediaManager.DEFAULT_MEDIA_TAG,
                name,
                data.getPicFormat()
        );

        //保存图片
        if (!PictureUtils.createPictureFile(filePath, data.getPicBuffer(), data.getPicSize())) {
            // Failing to write the picture ends the call with nothing indexed; a thumbnail failure
            // below only clears the thumbnail path.
            GLog.e(TAG, "picture create failed --->filePath:" + filePath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create picture file failed");
            return false;
        }

        //生成缩略图
        if (!PictureUtils.createThumbnailFile(thumbnailPath, data)) {
            GLog.e(TAG, "Thumbnail picture create failed --->thumbnailPath:" + thumbnailPath);
            HiErrorManager.setLastError("hi.core.media",
                    200, "create picture thumbnail failed");
            thumbnailPath = "";
        }

        // 生成多媒体参数
        HiMediaFile mediaFile = new HiMediaFile(DEFAULT_MEDIA_TAG, 0,
                name, filePath, thumbnailPath);
        //加入到多媒体缓存列表
        addMedia(mediaFile);

        // The saved picture has already been put at the head of its day list under
        // DEFAULT_MEDIA_TAG.
        return true;
    }
}
