package com.telmeto.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限请求结果
 */
public interface OnPermissionCallback {

    /**
     * @param all 是否全部授予
     */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /**
     * @param never 是否有权限被永久拒绝（不再询问）
     */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
