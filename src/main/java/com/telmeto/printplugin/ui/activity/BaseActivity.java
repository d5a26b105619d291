/*
 * Base for the plugin's screens. It inflates the view binding named by the subclass's type
 * argument through reflection and sets it as content. It then calls the subclass hooks initView,
 * initData and initListener in that order, so each hook can rely on what the earlier ones set up.
 * After the hooks it shows PermissionDialog and asks for the permissions the subclass lists,
 * routing the outcome to onPermissionGranted or onPermissionDenied. It also offers a loading
 * dialog, built on first use and shared by showLoading and hideLoading.
 */
package com.telmeto.printplugin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.ui.dialog.PermissionDialog;
import com.telmeto.printplugin.util.permission.PermissionUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * @Desc: 基类
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {

    /**
     * Set by initBinding during onCreate and used by every hook; it stays null if the reflective
     * inflate fails.
     */
    protected T binding;

    /**
     * 是否是平板
     */
    protected boolean isTablet;
    protected PermissionDialog permissionDialog;
    /**
     * Built on the first showLoading call and reused afterwards; hideLoading dismisses it but
     * keeps the object.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView reads its root and before any hook touches
        // its views.
        initBinding();
        setContentView(binding.getRoot());
        // Read before the hooks so initView and the later hooks can branch on it.
        isTablet = isTablet();
        initView();
        initData();
        initListener();
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        // Runs last, after listeners are set; a null or empty array returns early, so no
        // permission dialog appears.
        requestPermission(requestPermissions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 必须放在setContentview之前
     */
    private void initBinding() {
        try {
            ParameterizedType type = getParameterizedType();
            // The first type argument is the binding class, whose generated static
            // inflate(LayoutInflater) is invoked with a null receiver.
            Class<T> classType = (Class<T>) type.getActualTypeArguments()[0];
            Method inflate = classType.getMethod("inflate", LayoutInflater.class);
            binding = (T) inflate.invoke(null, getLayoutInflater());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象参数化类型
     *
     * @return ParameterizedType
     */
    private ParameterizedType getParameterizedType() {
        // Checks the direct superclass first, then one level higher. For DiscoveryActivity the
        // direct superclass CommonFragmentActivity has no type arguments, so the second branch
        // returns BaseActivity<ActivityCommonFragmentBinding>.
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            return (ParameterizedType) getClass().getGenericSuperclass();
        } else {
            return (ParameterizedType) getClass().getSuperclass().getGenericSuperclass();
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract String[] requestPermissions();

    /**
     * 权限已授权
     */
    protected abstract void onPermissionGranted();

    protected abstract void onPermissionDenied();

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Returning while the dialog is shown keeps a second timeout from being queued.
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();

        // 超时3秒后弹窗可以点击关闭
        binding.getRoot().postDelayed(() -> {
            // The dialog may already be dismissed when the delay ends; only a still-visible dialog
            // becomes cancellable.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(true);
            }
        }, 3000);
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求权限
     */
    protected void requestPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) { // 不需要权限
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        // The dialog stays up while the system request is pending, and each of the three outcomes
        // hides it.
        permissionDialog.show();
        PermissionUtil.requestPermission(this, new PermissionUtil.OnPermissionClickListener() {
            @Override
            public void onGranted() {
                hidePermissionDialog();
                onPermissionGranted();
            }

            @Override
            public void onDenied() {
                hidePermissionDialog();
                onPermissionDenied();
            }

            @Override
            public void onDoNotAskAgain() {
                // Do-not-ask-again is handled the same way as an ordinary denial.
                hidePermissionDialog();
                onPermissionDenied();
            }
        }, permissions);
    }

    private void hidePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.hide();
        }
    }

    private boolean isTablet() {
        // Resource value that Android resolves for the current device configuration.
        return getResources().getBoolean(R.bool.isTablet);
    }
}
