// Stand-in for the media picker's MediaPickerResult, written from this app's callers (not the
// library's code): whether an image was picked, and its path.
package com.doris.media.picker.result;

public class MediaPickerResult {
    private final boolean picker;
    private final String firstPath;

    public MediaPickerResult(boolean picker, String firstPath) {
        this.picker = picker;
        this.firstPath = firstPath;
    }

    public boolean isPicker() {
        return picker;
    }

    public String getFirstPath() {
        return firstPath;
    }
}
