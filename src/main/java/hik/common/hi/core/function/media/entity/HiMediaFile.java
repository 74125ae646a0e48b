/*
 * Holds one media file's record: tag, type, name, paths to the file, its thumbnail and its video
 * cover, a date string and a last-modified time, all fixed at construction. The shorter
 * constructors chain down, filling missing paths with empty strings and giving new files the
 * current date and clock. The full constructor is for records whose date and time are already
 * known. Records compare by last-modified time.
 */
package hik.common.hi.core.function.media.entity;

import java.util.Calendar;

/**
 * A media file kept by HiMediaManager: type 0 picture, 1 video, 2 audio. Files made now are dated
 * today (yyyy-MM-dd, the name of their date folder).
 */
public class HiMediaFile {

    private final String mTag;
    private final int mType;
    private final String mName;
    private final String mMediaFilePath;
    private final String mThumbnailFilePath;
    private final String mVideoCoverFilePath;
    private final String mDate;
    private final long mLastModified;

    public HiMediaFile(String tag, int type, String name, String mediaFilePath) {
        this(tag, type, name, mediaFilePath, "");
    }

    public HiMediaFile(String tag, int type, String name, String mediaFilePath, String thumbnailFilePath) {
        this(tag, type, name, mediaFilePath, thumbnailFilePath, "");
    }

    public HiMediaFile(String tag, int type, String name, String mediaFilePath, String thumbnailFilePath,
                       String videoCoverFilePath) {
        // %tF formats the calendar as the ISO year-month-day of today, and lastModified is the
        // current time in epoch milliseconds.
        this(tag, type, name, mediaFilePath, thumbnailFilePath, videoCoverFilePath,
                String.format("%tF", Calendar.getInstance()), System.currentTimeMillis());
    }

    public HiMediaFile(String tag, int type, String name, String mediaFilePath, String thumbnailFilePath,
                       String videoCoverFilePath, String date, long lastModified) {
        mTag = tag;
        mType = type;
        mName = name;
        mMediaFilePath = mediaFilePath;
        mThumbnailFilePath = thumbnailFilePath;
        mVideoCoverFilePath = videoCoverFilePath;
        mDate = date;
        mLastModified = lastModified;
    }

    public String getTag() {
        return mTag;
    }

    public int getType() {
        return mType;
    }

    public String getMediaFilePath() {
        return mMediaFilePath;
    }

    public String getThumbnailFilePath() {
        return mThumbnailFilePath;
    }

    public String getVideoCoverFilePath() {
        return mVideoCoverFilePath;
    }

    public String getDate() {
        return mDate;
    }

    /**
     * Orders by last-modified time, older first.
     */
    public int compareToByLastModified(HiMediaFile other) {
        // Negative when this file is older, 0 for equal times; Long.compare avoids the overflow
        // that subtracting two millisecond values and narrowing to int could cause.
        return Long.compare(mLastModified, other.mLastModified);
    }
}
