/*
 * Binds the item_support_device layout's ConstraintLayout root to its ImageView ivRight and
 * TextView tvSupportDevice. inflate builds the tree and calls bind, which finds both children by
 * ID. If either child is absent, bind throws a NullPointerException carrying that ID's resource
 * name; otherwise it returns a binding that holds both.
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

public final class ItemSupportDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView tvSupportDevice;

    private ItemSupportDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRight, @NonNull TextView tvSupportDevice) {
        this.rootView = rootView;
        this.ivRight = ivRight;
        this.tvSupportDevice = tvSupportDevice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSupportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached; callers must add getRoot() to a parent themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_support_device, parent, false);
        // Needs a non-null parent when attachToParent is true; with a null parent this line throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSupportDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ivRight is looked up before tvSupportDevice, so when both are missing the error
            // names ivRight.
            id = R.id.ivRight;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.tvSupportDevice;
            TextView tvSupportDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvSupportDevice == null) {
                break missingId;
            }

            // Reached only after both lookups succeeded; the cast requires a ConstraintLayout
            // root.
            return new ItemSupportDeviceBinding((ConstraintLayout) rootView, ivRight,
                    tvSupportDevice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
