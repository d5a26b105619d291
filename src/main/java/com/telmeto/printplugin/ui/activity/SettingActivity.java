/*
 * Hub for the advanced options, discovery and about screens. On tablets each entry swaps a
 * fragment into the screen's container, and the supported-device fragment is shown at start. On
 * other devices each entry starts its own activity instead.
 */
package com.telmeto.printplugin.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ActivitySettingBinding;
import com.telmeto.printplugin.ui.fragment.AboutFragment;
import com.telmeto.printplugin.ui.fragment.DiscoveryFragment;
import com.telmeto.printplugin.ui.fragment.SupportDeviceFragment;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {
    @Override
    protected void initView() {
        binding.toolbar.setTitle(R.string.setting);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        // Only tablets have the container filled at start; on other devices it stays empty until
        // an entry is tapped.
        if (isTablet) {
            showFragment(new SupportDeviceFragment());
        }
    }

    @Override
    protected void initListener() {
        binding.toolbar.setNavigationOnClickListener(view -> finish());
        binding.clAdvancedOptions.setOnClickListener(view -> {
            if (isTablet) {
                showFragment(new SupportDeviceFragment());
                return;
            }
            // Passes isAutoToDeviceSetting as false; the tablet path creates the fragment without
            // any such flag.
            startActivity(new Intent(this, SupportDeviceActivity.class).putExtra("isAutoToDeviceSetting", false));
        });
        binding.clDiscovery.setOnClickListener(view -> {
            if (isTablet) {
                showFragment(new DiscoveryFragment());
                return;
            }
            startActivity(new Intent(this, DiscoveryActivity.class));
        });
        binding.clAbout.setOnClickListener(view -> {
            if (isTablet) {
                showFragment(new AboutFragment());
                return;
            }
            startActivity(new Intent(this, AboutActivity.class));
        });
    }

    private void showFragment(Fragment fragment) {
        // replace, not add, leaves one fragment in the container per tap. The transaction is not
        // put on the back stack, so back leaves the screen instead of the fragment.
        getSupportFragmentManager().beginTransaction().replace(binding.flContainer.getId(), fragment).commit();
    }

    @Override
    protected String[] requestPermissions() {
        return null;
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

}
