package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.databinding.ActivityCommonFragmentBinding;

/**
 * Hosts the single fragment from initFragment inside flContainer. Its binding type is found
 * through BaseActivity's one-level superclass lookup.
 */
public abstract class CommonFragmentActivity extends BaseActivity<ActivityCommonFragmentBinding> {
    @Override
    protected void initView() {
        // commitNow attaches the fragment before initData and initListener run. Allowing state
        // loss avoids the exception if state was already saved. initFragment runs on every
        // create, as subclasses set fields there, but a restored fragment is not added again.
        Fragment fragment = initFragment();
        if (getSupportFragmentManager().findFragmentById(binding.flContainer.getId()) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(binding.flContainer.getId(), fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Package-private, so subclasses must be in this package.
     */
    abstract Fragment initFragment();

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String[] requestPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }
}
