/*
 * Holds typed, final references to the eleven views bound from the activity_main layout. Among
 * them are the tab RadioGroup, the title TextView, the content ViewPager2, and paired icon, text
 * and view entries for the local file list and the local image list. inflate builds the layout and
 * always ends in bind. bind looks up each view by id in a fixed order and constructs the object
 * only when all eleven exist. Nothing changes after construction, so the fields stay the ones
 * found in the bound tree.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView ivLocalFileList;

    @NonNull
    public final ImageView ivLocalImageList;

    @NonNull
    public final RadioGroup rgTab;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvLocalFileList;

    @NonNull
    public final TextView tvLocalImageList;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so callers get only View methods from it without a cast.
     */
    @NonNull
    public final View vLocalFileList;

    @NonNull
    public final View vLocalImageList;

    /**
     * The ViewPager2 is found like any other child; bind does not set an adapter on it.
     */
    @NonNull
    public final ViewPager2 vpContent;

    /**
     * Arguments follow the same order as the lookups in bind; only bind calls this, with every
     * argument non-null.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppBarLayout appBarLayout,
                                @NonNull ImageView ivLocalFileList,
                                @NonNull ImageView ivLocalImageList, @NonNull RadioGroup rgTab,
                                @NonNull Toolbar toolbar, @NonNull TextView tvLocalFileList,
                                @NonNull TextView tvLocalImageList, @NonNull TextView tvTitle,
                                @NonNull View vLocalFileList, @NonNull View vLocalImageList,
                                @NonNull ViewPager2 vpContent) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.ivLocalFileList = ivLocalFileList;
        this.ivLocalImageList = ivLocalImageList;
        this.rgTab = rgTab;
        this.toolbar = toolbar;
        this.tvLocalFileList = tvLocalFileList;
        this.tvLocalImageList = tvLocalImageList;
        this.tvTitle = tvTitle;
        this.vLocalFileList = vLocalFileList;
        this.vLocalImageList = vLocalImageList;
        this.vpContent = vpContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root has no parent layout parameters until
     * a caller adds it somewhere.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false here makes the call return the inflated root; when attachToParent is true, parent
        // must not be null, since addView is then called on it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Example: in a layout that lacks both rgTab and vpContent, the fourth lookup fails first,
        // id stays R.id.rgTab, and the message names rgTab; vpContent, the last lookup, is never
        // reached.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.ivLocalFileList;
            ImageView ivLocalFileList = ViewBindings.findChildViewById(rootView, id);
            if (ivLocalFileList == null) {
                break missingId;
            }

            id = R.id.ivLocalImageList;
            ImageView ivLocalImageList = ViewBindings.findChildViewById(rootView, id);
            if (ivLocalImageList == null) {
                break missingId;
            }

            id = R.id.rgTab;
            // findChildViewById is generic, so a view with this id but another class fails with
            // ClassCastException at this assignment instead of reaching the missing-view error.
            RadioGroup rgTab = ViewBindings.findChildViewById(rootView, id);
            if (rgTab == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvLocalFileList;
            TextView tvLocalFileList = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalFileList == null) {
                break missingId;
            }

            id = R.id.tvLocalImageList;
            TextView tvLocalImageList = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalImageList == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vLocalFileList;
            View vLocalFileList = ViewBindings.findChildViewById(rootView, id);
            if (vLocalFileList == null) {
                break missingId;
            }

            id = R.id.vLocalImageList;
            View vLocalImageList = ViewBindings.findChildViewById(rootView, id);
            if (vLocalImageList == null) {
                break missingId;
            }

            id = R.id.vpContent;
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
            if (vpContent == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityMainBinding((ConstraintLayout) rootView, appBarLayout,
                    ivLocalFileList, ivLocalImageList, rgTab, toolbar, tvLocalFileList,
                    tvLocalImageList, tvTitle, vLocalFileList, vLocalImageList, vpContent);
        }
        // id holds the first view not found, and getResourceName turns it into a readable
        // package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
