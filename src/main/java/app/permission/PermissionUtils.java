package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    /**
     * Activity.checkSelfPermission exists only from API 23, so call this after isMarshmallow().
     * The list is empty when everything is granted.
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

    @TargetApi(11)
    public static Activity getActivity2(Object fragment) {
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
}
