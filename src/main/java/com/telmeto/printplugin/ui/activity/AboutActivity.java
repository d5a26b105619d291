package com.telmeto.printplugin.ui.activity;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ActivityCommonFragmentBinding;
import com.telmeto.printplugin.ui.fragment.AboutFragment;

/**
 * Hosts AboutFragment in the shared fragment screen.
 */
public class AboutActivity extends CommonFragmentActivity {
    @Override
    Fragment initFragment() {
        return new AboutFragment();
    }

    @Override
    protected void initView() {
        // The base setup runs first. The casts assume the base inflates
        // ActivityCommonFragmentBinding.
        super.initView();
        ((ActivityCommonFragmentBinding) binding).toolbar.setTitle(R.string.about);
        ((ActivityCommonFragmentBinding) binding).toolbar.setTitleTextColor(getColor(R.color.black));
        ((ActivityCommonFragmentBinding) binding).toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ((ActivityCommonFragmentBinding) binding).toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }
}
