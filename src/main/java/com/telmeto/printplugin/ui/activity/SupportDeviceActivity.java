/*
 * Hosts a SupportDeviceFragment inside the CommonFragmentActivity shell and gives its toolbar the
 * advanced settings title, black title text and a back icon.
 */
package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.ui.fragment.SupportDeviceFragment;

public class SupportDeviceActivity extends CommonFragmentActivity {

    @Override
    Fragment initFragment() {
        return new SupportDeviceFragment();
    }


    @Override
    protected void initView() {
        super.initView();
        binding.toolbar.setTitle(R.string.advanced_setting);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the back icon set in initView closes the screen.
        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }

}
