package com.telmeto.printplugin.constants;

import android.Manifest;
import android.os.Build;

/**
 * 运行时权限组，按当前系统版本
 */
public class PermissionConstants {
    /**
     * 蓝牙搜索、连接；API 31 以下只需定位
     */
    public static final String[] GROUP_BLUETOOTH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 读取分享的文件；API 33 起用 READ_MEDIA_IMAGES，写存储权限不再授予
     */
    public static final String[] GROUP_READ_WRITE_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
