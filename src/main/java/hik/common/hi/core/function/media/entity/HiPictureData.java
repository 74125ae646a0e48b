/*
 * Carries a captured picture's bytes, the count of valid bytes and the format together, all fixed
 * at construction.
 */
package hik.common.hi.core.function.media.entity;

import hik.common.hi.core.function.media.manager.PICTURE_FORMAT;

/**
 * A captured picture: the first picSize bytes of picBuffer, in picFormat.
 */
public class HiPictureData {

    private final byte[] mPicBuffer;
    /**
     * Bytes of picBuffer past this count are not part of the picture; PictureUtils decodes only
     * the first picSize bytes when it makes a thumbnail.
     */
    private final int mPicSize;
    private final PICTURE_FORMAT mPicFormat;

    public HiPictureData(byte[] picBuffer, int picSize, PICTURE_FORMAT picFormat) {
        mPicBuffer = picBuffer;
        mPicSize = picSize;
        mPicFormat = picFormat;
    }

    public byte[] getPicBuffer() {
        return mPicBuffer;
    }

    public int getPicSize() {
        return mPicSize;
    }

    public PICTURE_FORMAT getPicFormat() {
        return mPicFormat;
    }
}
