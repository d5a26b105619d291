/*
 * Holds the item_local_image layout's root ConstraintLayout together with its one ImageView,
 * ivImage. Either inflate overload builds the tree and passes it to bind. bind requires ivImage to
 * be present and otherwise throws with the missing ID's resource name.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemLocalImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImage;

    private ItemLocalImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocalImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so no container turns the root's
        // layout_ attributes into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocalImageBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_local_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocalImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root; a layout with another root type throws
            // ClassCastException here.
            return new ItemLocalImageBinding((ConstraintLayout) rootView, ivImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
