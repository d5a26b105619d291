/*
 * Exposes the activity_local_files layout's app bar, file list RecyclerView and toolbar as final
 * typed fields. Construction goes inflate, then bind, then the private constructor. bind refuses
 * to build a partial object, so a caller holding an instance can use every field without null
 * checks.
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

public final class ActivityLocalFilesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView rvFileList;

    @NonNull
    public final Toolbar toolbar;

    private ActivityLocalFilesBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppBarLayout appBarLayout,
                                      @NonNull RecyclerView rvFileList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.rvFileList = rvFileList;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root view passed to bind, already cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; it is always passed to the inflater so
     * the root can take layout parameters from it, but it receives the root only when
     * attachToParent is true.
     */
    @NonNull
    public static ActivityLocalFilesBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_local_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalFilesBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Each failed lookup jumps past the return to the throw below, with id holding the failing
        // view's id; for example, a missing rvFileList leaves id as R.id.rvFileList and toolbar is
        // never searched.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.rvFileList;
            RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
            if (rvFileList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException, not with
            // the missing-view error below.
            return new ActivityLocalFilesBinding((ConstraintLayout) rootView, appBarLayout,
                    rvFileList, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
