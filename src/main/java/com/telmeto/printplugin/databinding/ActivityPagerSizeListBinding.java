/*
 * Binds the activity_pager_size_list layout to final fields for its app bar, custom size CardView,
 * size list RecyclerView and toolbar. inflate produces the view tree and hands it to bind. bind
 * looks up the four children by id in order and calls the private constructor only when every one
 * is found.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityPagerSizeListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Found and held like the other views; this class attaches no click handler to it.
     */
    @NonNull
    public final CardView cvCustomSize;

    @NonNull
    public final RecyclerView rvPagerSizeList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters match the lookup order in bind, which is the only caller.
     */
    private ActivityPagerSizeListBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppBarLayout appBarLayout,
                                         @NonNull CardView cvCustomSize,
                                         @NonNull RecyclerView rvPagerSizeList,
                                         @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cvCustomSize = cvCustomSize;
        this.rvPagerSizeList = rvPagerSizeList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false, leaving the root detached and without parent layout
     * parameters.
     */
    @NonNull
    public static ActivityPagerSizeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPagerSizeListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with false returns the root rather than the parent; attaching is done below
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pager_size_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPagerSizeListBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Order is appBarLayout, cvCustomSize, rvPagerSizeList, toolbar; if cvCustomSize is
        // missing, the block exits with id set to R.id.cvCustomSize and the last two views are not
        // looked up.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.cvCustomSize;
            CardView cvCustomSize = ViewBindings.findChildViewById(rootView, id);
            if (cvCustomSize == null) {
                break missingId;
            }

            id = R.id.rvPagerSizeList;
            RecyclerView rvPagerSizeList = ViewBindings.findChildViewById(rootView, id);
            if (rvPagerSizeList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new ActivityPagerSizeListBinding((ConstraintLayout) rootView, appBarLayout,
                    cvCustomSize, rvPagerSizeList, toolbar);
        }
        // Reached only after a break, so id always holds the id of a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
