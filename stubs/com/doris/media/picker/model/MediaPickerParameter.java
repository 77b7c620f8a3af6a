// Stand-in for the media picker's MediaPickerParameter, written from this app's callers (not the
// library's code): the launch input of MediaPickerContract; the app sets nothing on it.
package com.doris.media.picker.model;

public class MediaPickerParameter {
}
