/*
 * Fills a RecyclerView with one row per Device, showing an icon, a name, a printer state and a
 * Bluetooth connection label. setDeviceList replaces the whole list and redraws every row.
 * onCreateViewHolder inflates the row layout and stores its binding in a ViewHolder, so
 * onBindViewHolder can set each field directly. All row text comes from string resources read
 * through XContextManager's context.
 */
package com.telmeto.printplugin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.databinding.ItemPrintDeviceBinding;

import java.util.ArrayList;
import java.util.List;

public class PrintDeviceListAdapter extends RecyclerView.Adapter<PrintDeviceListAdapter.ViewHolder>{

    /**
     * Starts empty so getItemCount returns 0 before any list is set.
     */
    private List<Device> deviceList = new ArrayList<>();

    public PrintDeviceListAdapter() {

    }

    /**
     * Keeps the given list by reference, without copying it; passing null makes getItemCount
     * throw.
     */
    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
        // Rebinds every visible row at once instead of animating individual changes.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PrintDeviceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_print_device, parent, false);
        ItemPrintDeviceBinding itemPrintDeviceBinding = ItemPrintDeviceBinding.bind(view);
        ViewHolder viewHolder = new ViewHolder(itemPrintDeviceBinding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PrintDeviceListAdapter.ViewHolder holder, int position) {
        ItemPrintDeviceBinding itemPrintDeviceBinding = holder.binding;
        Device device = deviceList.get(position);
        // A resource id of 0 means no icon was given, so the launcher icon is shown instead.
        itemPrintDeviceBinding.ivDeviceIcon.setImageResource(device.getDeviceImgRes() == 0 ? R.mipmap.ic_launcher : device.getDeviceImgRes());
        itemPrintDeviceBinding.tvDeviceName.setText(device.getDeviceName());
        // Default text, kept when there is no printer info or when its status is not 1, 2 or 3.
        String state = XContextManager.getContext().getString(R.string.printer_not_registered);
        if (device.getPrinterInfo() != null) {
            // When printer info exists, its name replaces the device name set just above.
            itemPrintDeviceBinding.tvDeviceName.setText(device.getPrinterInfo().getName());
            // Status 1 maps to idle, 2 to busy and 3 to unavailable; for example, status 2 shows
            // the busy string, while status 0 keeps the not-registered text.
            switch (device.getPrinterInfo().getStatus()) {
                case 1:
                    state = XContextManager.getContext().getString(R.string.printer_idle);
                    break;
                case 2:
                    state = XContextManager.getContext().getString(R.string.printer_busy);
                    break;
                case 3:
                    state = XContextManager.getContext().getString(R.string.printer_unavailable);
                    break;
                default:
                    break;
            }
        }
        itemPrintDeviceBinding.tvPrintDeviceState.setText(state);
        // The label is the Bluetooth status prefix followed by connected or disconnected, chosen
        // by isPrepared.
        itemPrintDeviceBinding.tvPrintDeviceBluetoothState.setText(XContextManager.getContext().getString(R.string.bluetooth_connect_status) + (device.isPrepared() ?
                XContextManager.getContext().getString(R.string.connected) :  XContextManager.getContext().getString(R.string.disconnected)));

    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Set once in onCreateViewHolder and reused each time the holder is bound to another
         * position.
         */
        ItemPrintDeviceBinding binding;

        public ViewHolder(ItemPrintDeviceBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }
}
