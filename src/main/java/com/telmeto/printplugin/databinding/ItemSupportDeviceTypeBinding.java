/*
 * Binds the item_support_device_type layout: a ConstraintLayout root holding an ImageView, a
 * nested RecyclerView, a category TextView and a plain View. The inflate overloads build the view
 * tree and delegate to bind. bind resolves the children in the order ivRight, rvSupportDevice,
 * tvSupportDeviceCategory, vItem and builds the binding only when all four are found; otherwise it
 * throws for the first one missing.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemSupportDeviceTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRight;

    /**
     * A nested list inside this item. The binding only holds the reference; any adapter or layout
     * manager has to be set on it by the caller.
     */
    @NonNull
    public final RecyclerView rvSupportDevice;

    @NonNull
    public final TextView tvSupportDeviceCategory;

    /**
     * Typed as a plain View, so this field offers no widget-specific methods.
     */
    @NonNull
    public final View vItem;

    private ItemSupportDeviceTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRight, @NonNull RecyclerView rvSupportDevice,
            @NonNull TextView tvSupportDeviceCategory, @NonNull View vItem) {
        this.rootView = rootView;
        this.ivRight = ivRight;
        this.rvSupportDevice = rvSupportDevice;
        this.tvSupportDeviceCategory = tvSupportDeviceCategory;
        this.vItem = vItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSupportDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSupportDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so that inflate returns the item's root; the requested
        // attachment is then done with addView.
        View root = inflater.inflate(R.layout.item_support_device_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSupportDeviceTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivRight;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.rvSupportDevice;
            RecyclerView rvSupportDevice = ViewBindings.findChildViewById(rootView, id);
            if (rvSupportDevice == null) {
                break missingId;
            }

            id = R.id.tvSupportDeviceCategory;
            TextView tvSupportDeviceCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvSupportDeviceCategory == null) {
                break missingId;
            }

            id = R.id.vItem;
            // findChildViewById is generic, so its result takes the type of the variable it is
            // assigned to; here that type is View, so no narrower type is asked for.
            View vItem = ViewBindings.findChildViewById(rootView, id);
            if (vItem == null) {
                break missingId;
            }

            return new ItemSupportDeviceTypeBinding((ConstraintLayout) rootView, ivRight,
                    rvSupportDevice, tvSupportDeviceCategory, vItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
