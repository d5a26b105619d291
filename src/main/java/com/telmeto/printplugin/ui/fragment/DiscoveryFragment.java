/*
 * Shows discovery settings: a Bluetooth search switch backed by the common settings in
 * PreferencesManager, and an entry that opens PrinterManagementActivity. The switch starts from
 * the saved value and writes every change back.
 */
package com.telmeto.printplugin.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.telmeto.printplugin.databinding.FragmentDiscoveryBinding;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.activity.PrinterManagementActivity;

public class DiscoveryFragment extends BaseFragment<FragmentDiscoveryBinding> {

    @Override
    protected void initView() {
        binding.tvTitle.setVisibility(isTablet ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        binding.swBluetoothDiscovery.setChecked(PreferencesManager.getInstance().getCommonSettings().isBluetoothSearchSwitch());
    }

    @Override
    protected void initListener() {
        binding.viewBluetoothDiscovery.setOnClickListener(v -> {
            // Tapping anywhere on the row flips the switch. That fires the change listener below,
            // so row taps are saved the same way as direct toggles.
            binding.swBluetoothDiscovery.setChecked(!binding.swBluetoothDiscovery.isChecked());
        });

        binding.swBluetoothDiscovery.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesManager.getInstance().getCommonSettings().saveBluetoothSearchSwitch(isChecked);
        });

        binding.viewPrinterManage.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PrinterManagementActivity.class));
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
