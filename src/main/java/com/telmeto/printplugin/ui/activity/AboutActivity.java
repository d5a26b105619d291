/*
 * About screen: hosts an AboutFragment inside CommonFragmentActivity, with a toolbar titled
 * "about" and a back icon that closes the screen.
 */
package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.ui.fragment.AboutFragment;

public class AboutActivity extends CommonFragmentActivity {
    @Override
    Fragment initFragment() {
        return new AboutFragment();
    }

    @Override
    protected void initView() {
        // The base setup runs first.
        super.initView();
        // The toolbar is styled after super.initView(), so these settings win over anything the
        // base sets.
        binding.toolbar.setTitle(R.string.about);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back icon just finishes the activity.
        binding.toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }
}
