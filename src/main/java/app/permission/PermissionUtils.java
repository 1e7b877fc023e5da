/*
 * Runtime-permission helpers. with wraps an Activity or Fragment in a PermissionRequest, and its
 * request method finds the host Activity. On API 23 and later it collects the permissions still
 * denied and asks the system only for those. When nothing is missing, it reports every requested
 * permission as granted straight away. The system's answer arrives in the host's
 * onRequestPermissionsResult, which must forward it to handleResult so that the granted and denied
 * callbacks fire.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    /**
     * Needs API 23 because Activity.checkSelfPermission does; request only calls it after
     * isMarshmallow. The result keeps the order of the arguments.
     */
    @TargetApi(23)
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Returns null for any object that is not an Activity or either kind of Fragment. A Fragment
     * that is not attached also yields null.
     */
    @TargetApi(11)
    public static Activity getActivity(Object fragment) {
        if (fragment instanceof Activity) {
            return ((Activity) fragment);
        } else if (fragment instanceof Fragment) {
            return ((Fragment) fragment).getActivity();
        } else if (fragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) fragment).getActivity();
        } else {
            return null;
        }
    }

    public static boolean isEmpty(List targetList) {
        return (targetList == null || targetList.isEmpty());
    }

    /**
     * True from API 23, where permissions are granted at runtime instead of at install.
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(23)
    public static boolean shouldShowRationale(Object object, String permission) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) object), permission);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    /**
     * Told the outcome of a request: granted ones at once when nothing is missing, else after the
     * system dialog once onRequestPermissionsResult is handed to handleResult.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Below API 23 every permission counts as held. With no arguments the loop is skipped and the
     * result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (!isMarshmallow()) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * object is an Activity or a Fragment, usually also the PermissionCallbacks.
     */
    public static PermissionRequest with(Object object) {
        return new PermissionRequest(object);
    }

    /**
     * Splits a system result into granted and denied lists for the object's callbacks.
     */
    public static void handleResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        // Pairs permissions[i] with grantResults[i], so both arrays must have the same length, as
        // the system supplies them. For example, [CAMERA, LOCATION] with [GRANTED, DENIED] gives
        // granted [CAMERA] and denied [LOCATION], and both callbacks run.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (object instanceof PermissionCallbacks) {
            // Each callback runs only when its list is non-empty, granted before denied. A
            // non-PermissionCallbacks object hears nothing.
            if (!isEmpty(granted)) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!isEmpty(denied)) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    public static final class PermissionRequest {
        private final Object object;
        private int requestCode;
        /**
         * With no permissions set, request finds nothing denied and reports an empty granted list.
         */
        private String[] permissions = new String[0];

        /**
         * Package-private, so instances come from with.
         */
        PermissionRequest(Object object) {
            this.object = object;
        }

        public PermissionRequest requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionRequest permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Same as permissions, kept as a second spelling.
         */
        public PermissionRequest permission(String... permissions) {
            return permissions(permissions);
        }

        /**
         * Asks the system only for what is still denied; when nothing is, the callbacks hear at
         * once that all were granted.
         */
        @TargetApi(23)
        public void request() {
            Activity activity = getActivity(object);
            // Below API 23 the denied list is always empty, so the system is never asked and all
            // permissions are reported granted.
            List<String> denied = isMarshmallow() ? getDeniedPermissions(activity, permissions) : new ArrayList<String>();
            if (isEmpty(denied)) {
                if (object instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) object).onPermissionsGranted(requestCode, java.util.Arrays.asList(permissions));
                }
                return;
            }
            // Only the missing permissions are sent. If CAMERA is held and LOCATION is not, the
            // system is asked for LOCATION alone, and the later handleResult reports only LOCATION
            // for that requestCode.
            String[] asked = denied.toArray(new String[0]);
            // An androidx Fragment asks for itself so that its own onRequestPermissionsResult
            // receives the answer. Anything else, including android.app.Fragment, goes through its
            // Activity.
            if (object instanceof Fragment) {
                ((Fragment) object).requestPermissions(asked, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, asked, requestCode);
            }
        }
    }
}
