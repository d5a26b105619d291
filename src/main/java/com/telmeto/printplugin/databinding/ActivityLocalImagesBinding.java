/*
 * Binds the activity_local_images layout to typed fields for its app bar, image list RecyclerView
 * and toolbar. A caller either inflates the layout through inflate, which passes the new root to
 * bind, or calls bind on a root it already has. bind throws instead of returning an object with a
 * missing view.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityLocalImagesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView rvImageList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private so that an instance exists only after bind has checked all three views.
     */
    private ActivityLocalImagesBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull AppBarLayout appBarLayout,
                                       @NonNull RecyclerView rvImageList,
                                       @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.rvImageList = rvImageList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalImagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is attached and no
        // parent layout parameters apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalImagesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater never attaches here; the branch below does it by hand, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_local_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalImagesBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Lookups go appBarLayout, rvImageList, toolbar, and the first null one decides the error;
        // if rvImageList is missing, id is R.id.rvImageList when the block exits.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.rvImageList;
            RecyclerView rvImageList = ViewBindings.findChildViewById(rootView, id);
            if (rvImageList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityLocalImagesBinding((ConstraintLayout) rootView, appBarLayout,
                    rvImageList, toolbar);
        }
        // The id is turned into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
