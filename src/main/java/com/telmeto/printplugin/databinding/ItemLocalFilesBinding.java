/*
 * Wraps the item_local_files layout, a ConstraintLayout holding an ImageView and a TextView, in an
 * object with typed references to both. Either inflate overload builds the view tree and passes it
 * to bind, which looks up each child by ID. bind fails fast when a child is absent, so any
 * instance it returns holds both views.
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

public final class ItemLocalFilesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivFilesTypeIcon;

    @NonNull
    public final TextView tvFileName;

    private ItemLocalFilesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivFilesTypeIcon, @NonNull TextView tvFileName) {
        this.rootView = rootView;
        this.ivFilesTypeIcon = ivFilesTypeIcon;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocalFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocalFilesBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and attaches by hand afterwards, so the value
        // bind receives is the layout's own root rather than parent. A true flag with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.item_local_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocalFilesBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break out of this block it holds the ID that
        // was missing; when several are absent, the first in lookup order is reported.
        missingId: {
            id = R.id.ivFilesTypeIcon;
            ImageView ivFilesTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFilesTypeIcon == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            return new ItemLocalFilesBinding((ConstraintLayout) rootView, ivFilesTypeIcon,
                    tvFileName);
        }
        // Reached only when a lookup returned null; the numeric ID is turned into its resource
        // name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
