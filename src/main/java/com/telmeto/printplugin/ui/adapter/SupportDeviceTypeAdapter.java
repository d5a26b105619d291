/*
 * Builds an expandable list of device types from DeviceManager. Each row shows a display label for
 * its type and a nested RecyclerView of that type's devices, driven by SupportDeviceAdapter.
 * Tapping a row header shows or hides the nested list and rotates its arrow. A tap on a nested
 * device is passed up with the int type that DeviceManager looks up from the type name.
 */
package com.telmeto.printplugin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.XContextManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ItemSupportDeviceTypeBinding;
import com.telmeto.printplugin.device.DeviceManager;

import java.util.List;

public class SupportDeviceTypeAdapter extends RecyclerView.Adapter<SupportDeviceTypeAdapter.ViewHolder> {

    private List<String> mSupportDeviceList;

    private OnChildItemClickListener mOnItemClickListener;

    /**
     * Used only to create the layout managers for the nested lists.
     */
    private Context mContext;

    public SupportDeviceTypeAdapter(Context context) {
        this.mContext = context;
        // Read once at construction; getItemCount and onBindViewHolder both index into this list.
        mSupportDeviceList = DeviceManager.getInstance().getSupportDeviceTypeList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support_device_type, parent, false);
        return new ViewHolder(ItemSupportDeviceTypeBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemSupportDeviceTypeBinding binding = holder.binding;
        String deviceTypeName = mSupportDeviceList.get(position);
        binding.tvSupportDeviceCategory.setText(getRealDeviceName(deviceTypeName));
        // The rotation is read after the visibility flip; for example, GONE becomes VISIBLE and
        // the arrow turns to 90 degrees.
        binding.vItem.setOnClickListener(v -> {
            binding.rvSupportDevice.setVisibility(binding.rvSupportDevice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.ivRight.setRotation(binding.rvSupportDevice.getVisibility() == View.VISIBLE ? 90 : 0);
        });
        // Each bind creates a new layout manager and child adapter, replacing whatever the
        // recycled holder showed for its previous position.
        binding.rvSupportDevice.setLayoutManager(new LinearLayoutManager(mContext));
        SupportDeviceAdapter deviceAdapter = new SupportDeviceAdapter(DeviceManager.getInstance().getDeviceByType(
                deviceTypeName));
        binding.rvSupportDevice.setAdapter(deviceAdapter);
        // Wraps each child tap with this row's type name, which DeviceManager converts to the int
        // type passed upward.
        deviceAdapter.setOnItemClickListener(baseDevice -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(DeviceManager.getInstance().getDeviceTypeByName(deviceTypeName),
                        baseDevice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSupportDeviceList.size();
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Maps known type keys to localized labels. Each check overwrites the label only on an exact
     * match, so "DEVICE_TP" yields the TP label, and a key with no match is returned unchanged.
     */
    private String getRealDeviceName(String deviceTypeName) {
        Context context = XContextManager.getContext();
        String realDeviceName = deviceTypeName;
        realDeviceName = deviceTypeName.equals("DEVICE_T") ? context.getString(R.string.device_series_t_label) : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_MP") ? context.getString(R.string.device_series_mp_label) : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_G") ? context.getString(R.string.device_series_g_label) : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_LP") ? context.getString(R.string.device_series_lp_label)
                : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_TP") ? context.getString(R.string.device_series_tp_label)
                : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_TP2000") ? context.getString(R.string.device_series_heat_shrink_tube)
                : realDeviceName;
        realDeviceName = deviceTypeName.equals("DEVICE_BP") ? context.getString(R.string.device_series_bp_barcode)
                : realDeviceName;
        return realDeviceName;
    }

    /**
     * Receives the device's int type from DeviceManager and the tapped device.
     */
    public interface OnChildItemClickListener {
        void onItemClick(int deviceType, BaseDevice baseDevice);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the header views and the nested RecyclerView, whose adapter is replaced on every
         * bind.
         */
        private ItemSupportDeviceTypeBinding binding;

        public ViewHolder(@NonNull ItemSupportDeviceTypeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
