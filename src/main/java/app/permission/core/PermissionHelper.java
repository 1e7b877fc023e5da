/*
 * Static pass-throughs to PermissionUtils: a check of permissions already held, a request builder
 * for a host object, and result handling. handleResult takes the same arguments as a
 * permission-result callback and hands them on with the host.
 */
package app.permission.core;

import android.content.Context;

import app.permission.PermissionUtils;

/**
 * The permission helper under the name SdcardMusicActivity uses; PermissionUtils does the work.
 */
public final class PermissionHelper {

    /**
     * Adds no methods, so implementing it means implementing PermissionUtils.PermissionCallbacks.
     */
    public interface PermissionCallback extends PermissionUtils.PermissionCallbacks {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }

    public static PermissionUtils.PermissionRequest requestPermissions(Object object) {
        return PermissionUtils.with(object);
    }

    public static void handleResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.handleResult(object, requestCode, permissions, grantResults);
    }
}
