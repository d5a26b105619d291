/*
 * Connects the four id-bearing views of the activity_printer_management layout to final fields.
 * inflate builds the layout and passes its root to bind. bind checks each id in turn and calls the
 * private constructor only when all four are found. A missing view ends in a NullPointerException
 * naming it, and a root that is not a ConstraintLayout ends in a ClassCastException.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityPrinterManagementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView rvPrintDeviceList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvNoPrinter;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded. This means none
     * of the four public fields is ever null.
     */
    private ActivityPrinterManagementBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView rvPrintDeviceList,
            @NonNull Toolbar toolbar, @NonNull TextView tvNoPrinter) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.rvPrintDeviceList = rvPrintDeviceList;
        this.toolbar = toolbar;
        this.tvNoPrinter = tvNoPrinter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrinterManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrinterManagementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that root is the layout's own root rather than the
        // parent. parent still supplies LayoutParams, and attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_printer_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrinterManagementBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out with its id.
        int id;
        // After a break, id still holds the first missing view's id. For example, if both
        // rvPrintDeviceList and tvNoPrinter are absent, rvPrintDeviceList is reported because it
        // is checked first.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.rvPrintDeviceList;
            RecyclerView rvPrintDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvPrintDeviceList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvNoPrinter;
            TextView tvNoPrinter = ViewBindings.findChildViewById(rootView, id);
            if (tvNoPrinter == null) {
                break missingId;
            }

            // The cast runs only after all four lookups pass, so a root of another type fails here
            // with a ClassCastException.
            return new ActivityPrinterManagementBinding((ConstraintLayout) rootView, appBarLayout,
                    rvPrintDeviceList, toolbar, tvNoPrinter);
        }
        // getResourceName gives the missing id's package:type/entry name for the message, or
        // throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
