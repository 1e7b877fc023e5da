package app.permission.helper;

import android.content.Context;

import app.permission.PermissionUtils;

/**
 * The permission helper under the name GuidActivity uses; PermissionUtils does the work.
 */
public final class PermissionHelper {

    public interface PermissionCallbacks extends PermissionUtils.PermissionCallbacks {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }

    public static PermissionUtils.PermissionRequest with(Object object) {
        return PermissionUtils.with(object);
    }
}
