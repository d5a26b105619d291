/*
 * Gives typed access to the views of the activity_add_print layout. inflate builds the view tree
 * from that layout, adds it to a parent only when asked, and hands the root to bind. bind finds
 * each required child by id in a fixed order and passes them all to the private constructor,
 * throwing if any is missing. Instances come only from inflate or bind, and every field is final,
 * so the references found at bind time stay fixed for the object's life.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityAddPrintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView ivFlush;

    @NonNull
    public final ImageView ivPermissionGuide;

    @NonNull
    public final RecyclerView rvDeviceList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View vGuide;

    private ActivityAddPrintBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppBarLayout appBarLayout, @NonNull ImageView ivFlush,
                                    @NonNull ImageView ivPermissionGuide,
                                    @NonNull RecyclerView rvDeviceList, @NonNull Toolbar toolbar,
                                    @NonNull View vGuide) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.ivFlush = ivFlush;
        this.ivPermissionGuide = ivPermissionGuide;
        this.rvDeviceList = rvDeviceList;
        this.toolbar = toolbar;
        this.vGuide = vGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is neither attached nor given layout parameters
     * from a parent.
     */
    @NonNull
    public static ActivityAddPrintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddPrintBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The third argument is false so the call returns the layout root itself; when
        // attachToParent is true, parent must not be null, or addView below throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_add_print, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddPrintBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Example: if ivFlush is absent, the search stops right after appBarLayout, id still holds
        // R.id.ivFlush, and the error names that id; views later in the order are never looked up.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.ivFlush;
            ImageView ivFlush = ViewBindings.findChildViewById(rootView, id);
            if (ivFlush == null) {
                break missingId;
            }

            id = R.id.ivPermissionGuide;
            ImageView ivPermissionGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivPermissionGuide == null) {
                break missingId;
            }

            id = R.id.rvDeviceList;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vGuide;
            View vGuide = ViewBindings.findChildViewById(rootView, id);
            if (vGuide == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ActivityAddPrintBinding((ConstraintLayout) rootView, appBarLayout, ivFlush,
                    ivPermissionGuide, rvDeviceList, toolbar, vGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
