/*
 * Wraps XXPermissions so that callers pass one callback, which runs only after a full grant. Any
 * denial shows a toast and sends the user to the settings page for the same permissions.
 */
package com.jalvono.wa.copywriting.data;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * callback runs only when every permission is granted; a denial opens the settings page so
     * the user can grant it there.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean all) {
                // With a partial grant, all is false and the method ends here without calling
                // back, so the caller's action does not run.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                Toast.makeText(activity, "未授予所需权限", Toast.LENGTH_SHORT).show();
                XXPermissions.startPermissionActivity(activity, permissions);
            }
        });
    }
}
