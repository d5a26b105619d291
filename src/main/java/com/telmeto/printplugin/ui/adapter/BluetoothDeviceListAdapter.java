/*
 * Backs a RecyclerView of Bluetooth devices. Each row shows an icon, name, serial number and a
 * button labelled by the device's prepared flag, and button taps go to the registered listener
 * with the device and its position. Devices arrive one at a time, with duplicate addresses
 * dropped, or as an unchecked batch. updateConnectState rewrites every prepared flag, so a single
 * call leaves at most one device prepared. Every change redraws the whole list.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.databinding.ItemBluetoothDeviceListBinding;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListAdapter extends RecyclerView.Adapter<BluetoothDeviceListAdapter.ViewHolder> {
    private String TAG = BluetoothDeviceListAdapter.class.getSimpleName();

    private List<Device> mDeviceList = new ArrayList<>();

    /**
     * Scans the list linearly, comparing addresses; if a device with the same address is already
     * present, it returns without adding or redrawing.
     */
    public void addDevice(Device device) {
        for (Device d : mDeviceList) {
            if (d.getDeviceAddress().equals(device.getDeviceAddress())) {
                return;
            }
        }
        mDeviceList.add(device);
        notifyDataSetChanged();
    }

    public void addDeviceList(List<Device> devices) {
        // Appends without the address check, so a device already in the list can appear twice.
        mDeviceList.addAll(devices);
        notifyDataSetChanged();
    }

    public void clear() {
        mDeviceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BluetoothDeviceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemBluetoothDeviceListBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device_list, parent, false)));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemBluetoothDeviceListBinding binding;

        public ViewHolder(ItemBluetoothDeviceListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothDeviceListAdapter.ViewHolder holder, int position) {
        ItemBluetoothDeviceListBinding binding = holder.binding;
        Device device = mDeviceList.get(position);
        // Android never uses 0 as a valid resource ID, so 0 means "no icon" and the launcher icon
        // is shown instead.
        binding.ivDeviceIcon.setImageResource(device.getDeviceImgRes() == 0 ? R.mipmap.ic_launcher : device.getDeviceImgRes());
        binding.tvDeviceName.setText(device.getDeviceName());
        binding.tvDeviceSn.setText(device.getDeviceSn());
        // A prepared device shows the to_break label and any other device shows connect.
        binding.btConnect.setText(device.isPrepared() ? binding.getRoot().getContext().getString(R.string.to_break) : binding.getRoot().getContext().getString(R.string.connect));
        // The listener gets the position captured at bind time together with the device.
        binding.btConnect.setOnClickListener(v -> mItemClickListener.onItemClick(v, device, position));
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    /**
     * 根据设备地址更新连接状态
     *
     * @param address
     */
    public void updateConnectState(String address, boolean isConnect) {
        // Every device is written, not only the matching one. Example: with A, B and C, calling it
        // with B and true leaves only B prepared, while B and false leaves none prepared.
        for (int i = 0; i < mDeviceList.size(); i++) {
            Device d = mDeviceList.get(i);
            if (d.getDeviceAddress().equals(address)) {
                d.setPrepared(isConnect);
            } else {
                d.setPrepared(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Device device, int index);
    }

    private OnItemClickListener mItemClickListener;


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
