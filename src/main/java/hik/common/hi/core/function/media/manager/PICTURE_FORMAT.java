/*
 * Lists the encodings a captured picture's bytes can be in.
 */
package hik.common.hi.core.function.media.manager;

/**
 * 图片格式
 */
public enum PICTURE_FORMAT {
    JPEG,
    BMP
}
