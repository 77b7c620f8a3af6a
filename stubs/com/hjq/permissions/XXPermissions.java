// Stand-in for XXPermissions, written from this app's callers (not the library's code): asks Android
// whether permissions are granted and opens the system settings page; it shows no request dialog.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    /** BaseActivity.onActivityResult reads this code as the return from the system permission screen. */
    public static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** All granted: onGranted(all, true); otherwise onDenied(the denied ones, false). */
    public void request(OnPermissionCallback callback) {
        // Unlike XXPermissions, this never reports a partial grant through onGranted(granted,
        // false), and never is always false even for a permanently denied permission.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else {
            callback.onDenied(denied, false);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // the primary shared storage, as isExternalStorageManager() asks about
                boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                        : isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!granted) {
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, String... permissions) {
        Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
