/*
 * Two formats; MediaStoreUtils uses WEBP to pick the file suffix, the MIME type and re-encoding.
 */
package model;

/** Output format of saved photos. */
public enum ImageFormat {
    JPEG,
    WEBP
}
