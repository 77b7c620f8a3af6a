// Stand-in for the media picker's MediaPickerContract, written from this app's callers (not the
// library's code): opens the system image picker and reads the chosen image back.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /** A file: uri gives its path, any other uri its string form (Glide loads both). */
    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        if (uri == null) {
            return new MediaPickerResult(false, null);
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        return new MediaPickerResult(true, path);
    }
}
