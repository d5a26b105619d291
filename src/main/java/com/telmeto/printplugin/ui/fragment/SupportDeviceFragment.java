/*
 * Lists supported device types in a vertical RecyclerView and opens OptionsActivity for the chosen
 * device, passing its type and device as the "deviceType" and "device" extras. The title shows
 * only when isTablet is set.
 */
package com.telmeto.printplugin.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmeto.printplugin.databinding.FragmentSupportDeviceBinding;
import com.telmeto.printplugin.ui.activity.OptionsActivity;
import com.telmeto.printplugin.ui.adapter.SupportDeviceTypeAdapter;

public class SupportDeviceFragment extends BaseFragment<FragmentSupportDeviceBinding>{
    private SupportDeviceTypeAdapter mDeviceAdapter;

    @Override
    protected String[] requestPermissions() {
        return new String[0];
    }

    @Override
    protected void initView() {
        binding.tvTitle.setVisibility(isTablet?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initData() {
        mDeviceAdapter = new SupportDeviceTypeAdapter(getActivity());
        binding.rvSupportDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvSupportDevice.setAdapter(mDeviceAdapter);
    }

    @Override
    protected void initListener() {
        // mDeviceAdapter is created in initData, so initData must run before initListener or this
        // registration fails on null.
        mDeviceAdapter.setOnChildItemClickListener((type, baseDevice) -> {
            startActivity(new Intent(getActivity(), OptionsActivity.class).putExtra("deviceType", type).putExtra("device", baseDevice));
        });
    }

    @Override
    protected void onPermissionGranted() {}
}
