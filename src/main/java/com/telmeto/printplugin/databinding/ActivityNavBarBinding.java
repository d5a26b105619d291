/*
 * Wraps the activity_nav_bar layout's root ConstraintLayout; it binds no child views, so bind only
 * checks and casts the root.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telmeto.printplugin.R;

public final class ActivityNavBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityNavBarBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching, as in the three-argument form called with null and false.
     */
    @NonNull
    public static ActivityNavBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNavBarBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_nav_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNavBarBinding bind(@NonNull View rootView) {
        // The parameter is @NonNull only as an annotation, so this check makes a null from a
        // caller fail at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root type other than ConstraintLayout throws ClassCastException here.
        return new ActivityNavBarBinding((ConstraintLayout) rootView);
    }
}
