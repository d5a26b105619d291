/*
 * Binds the activity_common_fragment layout, whose views include an app bar, a toolbar and a
 * FrameLayout container, to typed final fields. inflate creates the tree and defers to bind, which
 * looks up the three children in order and builds the object only when all are found.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

public final class ActivityCommonFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Reached only from bind, after all three lookups succeed.
     */
    private ActivityCommonFragmentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull AppBarLayout appBarLayout,
                                          @NonNull FrameLayout flContainer,
                                          @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent, so the root gets no parent layout parameters
     * and stays detached.
     */
    @NonNull
    public static ActivityCommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating with false returns the root view itself; attaching is left to the next step,
        // which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_common_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonFragmentBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The lookups run appBarLayout, flContainer, toolbar; with both flContainer and toolbar
        // absent, the error names flContainer because it is checked first.
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityCommonFragmentBinding((ConstraintLayout) rootView, appBarLayout,
                    flContainer, toolbar);
        }
        // getResourceName gives the full package:type/name string, so the message names the
        // missing view's id rather than showing its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
