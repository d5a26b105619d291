/*
 * Shows the About screen: the installed version name, a privacy policy entry that opens
 * WebActivity with the policy title and URL, and a title row visible only when isTablet is true.
 */
package com.telmeto.printplugin.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.databinding.FragmentAboutBinding;
import com.telmeto.printplugin.ui.activity.WebActivity;

public class AboutFragment extends BaseFragment<FragmentAboutBinding> {

    @Override
    protected void initView() {
        binding.tvTitle.setVisibility(isTablet ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        try {
            // Reads this package's versionName from the package manager. Any exception, such as
            // the package not being found, shows the fixed label instead.
            String version = XContextManager.getContext().getPackageManager().getPackageInfo(XContextManager.getContext().getPackageName(), 0).versionName;
            binding.tvVersionValue.setText(version);
        } catch (Exception e) {
            binding.tvVersionValue.setText("V1.0.0");
        }
    }

    @Override
    protected void initListener() {
        binding.vPrivacyPolicy.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("TITLE", getString(R.string.privacy_policy)).putExtra("url", TagConstants.PRIVACY_POLICY_URL));
        });
    }

    @Override
    protected String[] requestPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }
}
