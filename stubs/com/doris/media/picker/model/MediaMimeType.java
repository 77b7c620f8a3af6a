// Stand-in for the media picker's MediaMimeType, written from this app's callers (not the library's
// code): the mime types a listing accepts.
package com.doris.media.picker.model;

public class MediaMimeType {
    public static final String[] IMAGE_DEFAULT_AND_GIF = {
            "image/jpeg", "image/png", "image/webp", "image/bmp", "image/gif"
    };
}
