package com.telmeto.printplugin.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.util.permission.PermissionUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * @Desc: Fragment基类，与BaseActivity相同：绑定类取自泛型参数
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {

    protected T binding;

    /**
     * 是否是平板
     */
    protected boolean isTablet;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            Class<T> classType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Method inflate = classType.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            binding = (T) inflate.invoke(null, inflater, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        initView();
        initData();
        initListener();
        requestPermission(requestPermissions());
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract String[] requestPermissions();

    /**
     * 权限已授权
     */
    protected abstract void onPermissionGranted();

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(requireContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();

        // 超时3秒后弹窗可以点击关闭
        binding.getRoot().postDelayed(() -> {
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
     * 请求权限，null或空数组表示不需要权限
     */
    protected void requestPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        PermissionUtil.requestPermission(requireActivity(), new PermissionUtil.OnPermissionClickListener() {
            @Override
            public void onGranted() {
                onPermissionGranted();
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onDoNotAskAgain() {
            }
        }, permissions);
    }
}
