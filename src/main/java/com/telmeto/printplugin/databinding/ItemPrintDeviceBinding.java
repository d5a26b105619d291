/*
 * Binds the item_print_device layout: an icon ImageView and three TextViews for the device name,
 * its Bluetooth state and its print state, all under a ConstraintLayout root. Callers get an
 * instance through inflate or bind, and both paths end in bind. bind fetches the four views by ID
 * and hands them to the private constructor, so every public field is set and non-null once an
 * instance exists.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemPrintDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDeviceIcon;

    @NonNull
    public final TextView tvDeviceName;

    /**
     * A separate view from tvPrintDeviceState; the two state texts are looked up and checked
     * separately in bind.
     */
    @NonNull
    public final TextView tvPrintDeviceBluetoothState;

    @NonNull
    public final TextView tvPrintDeviceState;

    private ItemPrintDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivDeviceIcon, @NonNull TextView tvDeviceName,
            @NonNull TextView tvPrintDeviceBluetoothState, @NonNull TextView tvPrintDeviceState) {
        this.rootView = rootView;
        this.ivDeviceIcon = ivDeviceIcon;
        this.tvDeviceName = tvDeviceName;
        this.tvPrintDeviceBluetoothState = tvPrintDeviceBluetoothState;
        this.tvPrintDeviceState = tvPrintDeviceState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrintDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_width and layout_height are not turned into
        // LayoutParams; use the other overload with a parent when they matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrintDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToParent false lets the inflater build the root's
        // layout params from parent without adding it; the flag is applied by hand below.
        View root = inflater.inflate(R.layout.item_print_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrintDeviceBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id first and then looks up that view. Breaking out leaves id on the ID
        // that failed, and the code after the block turns it into the message.
        missingId: {
            id = R.id.ivDeviceIcon;
            ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceIcon == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvPrintDeviceBluetoothState;
            TextView tvPrintDeviceBluetoothState = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintDeviceBluetoothState == null) {
                break missingId;
            }

            id = R.id.tvPrintDeviceState;
            TextView tvPrintDeviceState = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintDeviceState == null) {
                break missingId;
            }

            return new ItemPrintDeviceBinding((ConstraintLayout) rootView, ivDeviceIcon,
                    tvDeviceName, tvPrintDeviceBluetoothState, tvPrintDeviceState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
