// Stand-in for the media picker's media util, written from this app's callers (not the library's
// code); the callers name it f.a.a.a.h.a and its real name is unknown.
package f.a.a.a.h;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.doris.media.picker.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class a {

    public interface Callback {
        void onLoaded(ArrayList<MediaModel> media);
    }

    /**
     * Lists the folder's files whose mime type (by extension) is in mimeTypes, newest first, off
     * the main thread, and hands them to callback on the main thread. arg1 and arg2 are unused:
     * their meaning is unknown and the callers pass 0, 0.
     */
    public static void f(Activity activity, String[] mimeTypes, int arg1, int arg2, String folder,
                         Callback callback) {
        new Thread(() -> {
            List<String> types = Arrays.asList(mimeTypes);
            File[] files = new File(folder).listFiles();
            List<File> images = new ArrayList<>();
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile() && types.contains(mimeType(file.getName()))) {
                    images.add(file);
                }
            }
            images.sort(Comparator.comparingLong(File::lastModified).reversed());
            ArrayList<MediaModel> media = new ArrayList<>();
            for (File image : images) {
                media.add(new MediaModel(image.getAbsolutePath()));
            }
            activity.runOnUiThread(() -> callback.onLoaded(media));
        }).start();
    }

    /** Hands the file to the media scanner so galleries see it. */
    public static void i(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static String mimeType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "gif":
                return "image/gif";
            default:
                return null;
        }
    }
}
