/*
 * Shows one row per BaseDevice in the given list, displaying its printer name, and passes a tapped
 * row's device to an optional click listener. SupportDeviceTypeAdapter nests one of these lists
 * inside each device-type row.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ItemSupportDeviceBinding;

import java.util.List;

public class SupportDeviceAdapter extends RecyclerView.Adapter<SupportDeviceAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor; a null list makes getItemCount throw.
     */
    private List<BaseDevice> mSupportDeviceList;
    private OnItemClickListener mOnItemClickListener;

    public SupportDeviceAdapter(List<BaseDevice> supportDeviceList) {
        this.mSupportDeviceList = supportDeviceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support_device, parent, false);
        ItemSupportDeviceBinding bind = ItemSupportDeviceBinding.bind(view);
        ViewHolder viewHolder = new ViewHolder(bind);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemSupportDeviceBinding binding = holder.binding;
        binding.tvSupportDevice.setText(mSupportDeviceList.get(position).getPrinterName());
        // A new click listener is set on each bind and captures that bind's position. It checks
        // for a listener only at click time, so a listener set after binding still receives taps.
        binding.getRoot().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mSupportDeviceList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSupportDeviceList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemSupportDeviceBinding binding;

        public ViewHolder(@NonNull ItemSupportDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Receives the BaseDevice of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseDevice baseDevice);
    }
}
