/*
 * Shows DiscoveryFragment in the shared fragment container under a toolbar titled with the find
 * string, whose back icon closes the screen.
 */
package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.ui.fragment.DiscoveryFragment;

/**
 * @Desc: 发现界面
 */
public class DiscoveryActivity extends CommonFragmentActivity {
    @Override
    Fragment initFragment() {
        return new DiscoveryFragment();
    }

    @Override
    protected void initView() {
        // Called first so the fragment is attached before the toolbar is styled.
        super.initView();
        binding.toolbar.setTitle(R.string.find);
        binding.toolbar.setTitleTextColor(this.getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }
}
