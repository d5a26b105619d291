/*
 * Checks and requests Android runtime permissions for storage, media images, Bluetooth and
 * location. The has* checks funnel into isGranted, which asks ContextCompat about each permission
 * against the context from XContextManager. The request* methods choose a permission set, in some
 * cases by device API level and target SDK, and hand it to requestPermission. That method runs the
 * XXPermissions request on the given activity and maps its callback onto the three outcomes of
 * OnPermissionClickListener.
 */
package com.telmeto.printplugin.util.permission;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.telmeto.common.XContextManager;
import com.telmeto.permission.OnPermissionCallback;
import com.telmeto.permission.XXPermissions;
import com.telmeto.printplugin.constants.PermissionConstants;

import java.util.List;

public class PermissionUtil {

    /**
     * 判断当前设备是否有存储和读。写权限
     *
     * @return Boolean
     */
    public static boolean hasReadWritePermission() {
        // True only when both storage permissions are held; on the API 33+ path
        // requestReadWritePermission asks only for READ_MEDIA_IMAGES, so there
        // hasReadMediaImagesPermission reflects that request's result.
        return isGranted(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);

    }


    public static boolean hasReadPermission() {
        return isGranted(READ_EXTERNAL_STORAGE);
    }

    public static boolean hasReadMediaImagesPermission() {
        return isGranted(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * 是否有蓝牙权限
     * SDK 31 以下不需要
     */
    public static boolean hasBluetoothPermission() {
        // Below API 31 these three Bluetooth runtime permissions do not exist, so they are
        // reported as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        return true;
    }

    /**
     * 是否有定位权限
     */
    public static boolean hasLocationPermission() {
        return isGranted(
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
        );
    }


    /**
     * All-of check that stops at the first permission not granted; with no arguments it returns
     * true.
     */
    public static boolean isGranted(String... permission) {
        boolean ret = true;
        for (String p : permission) {
            int pp = ContextCompat.checkSelfPermission(XContextManager.getContext(), p);
            if (pp != PackageManager.PERMISSION_GRANTED) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Any-of check: true as soon as one permission is denied, false when none is or none are
     * given.
     */
    public static boolean isDenied(String... permission) {
        for (String p : permission) {
            int pp = ContextCompat.checkSelfPermission(XContextManager.getContext(), p);
            if (pp == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查多个权限
     *
     * @param activity 上下文
     * @param listener 回调
     * @param permissions 权限
     */
    public static void requestPermission(FragmentActivity activity, OnPermissionClickListener listener, String... permissions) {
        // A null or empty list returns without calling the listener, so a caller waiting on it
        // gets no answer.
        if (permissions == null || permissions.length == 0) return;

        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Only a full grant counts; a partial one reaches the listener through
                        // onDenied.
                        if (listener != null && all) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // Runs the interface's default handling before the listener is told.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (listener != null) {
                            // never marks a permanent denial, which goes to onDoNotAskAgain
                            // instead of onDenied so callers can tell the two apart.
                            if (never) {
                                listener.onDoNotAskAgain();
                            } else {
                                listener.onDenied();
                            }
                        }
                    }

                });
    }


    /**
     * 申请所有蓝牙点亮对应权限
     *
     * @param activity   上下文
     * @param listener 回调
     */
    public static void requestBluetoothPermission(FragmentActivity activity,OnPermissionClickListener listener) {
        // Location permissions are requested together with the Bluetooth ones, which exist only
        // from API 31 and so are asked for only there.
        requestPermission(activity, listener, PermissionConstants.GROUP_BLUETOOTH);
    }

    /**
     * 检查SDK版本是否>=33,需要处理兼容
     *
     * @param activity   上下文
     */
    public static void requestReadWritePermission(FragmentActivity activity, OnPermissionClickListener listener) {
        // On an API 33+ device with a 33+ target, READ_MEDIA_IMAGES is requested in place of both
        // storage permissions, which are no longer granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            requestPermission(activity, listener, READ_MEDIA_IMAGES);
        } else {
            // Both are requested together, so the listener hears onGranted only if the user grants
            // both.
            requestPermission(activity, listener, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 检查SDK版本是否>=33,需要处理兼容
     *
     * @param activity   上下文
     * @param listener 回调
     */
    public static void requestReadPermission(FragmentActivity activity, OnPermissionClickListener listener) {
        // READ_MEDIA_IMAGES exists only on API 33+ devices; older ones still grant READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            requestPermission(activity, listener, READ_MEDIA_IMAGES);
        } else {
            requestPermission(activity, listener, READ_EXTERNAL_STORAGE);
        }
    }

    /**
     *@param activity   上下文
     * @param listener 回调
     */
    public static void requestWritePermission(FragmentActivity activity, OnPermissionClickListener listener) {
        // Requested on every API level, with no version branch like the read methods have.
        requestPermission(activity, listener, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Receives the outcome of requestPermission: onGranted comes only after a full grant, while a
     * denial goes to onDoNotAskAgain when permanent and to onDenied otherwise.
     */
    public interface OnPermissionClickListener {
        void onGranted();

        void onDenied();

        void onDoNotAskAgain();
    }
}
