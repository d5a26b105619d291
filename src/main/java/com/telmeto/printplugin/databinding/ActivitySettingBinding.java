package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

/**
 * Binding for activity_setting: the menu rows and the pane that tablets fill.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clAbout;

    @NonNull
    public final ConstraintLayout clAdvancedOptions;

    @NonNull
    public final ConstraintLayout clDiscovery;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySettingBinding(@NonNull LinearLayout rootView,
                                   @NonNull ConstraintLayout clAbout,
                                   @NonNull ConstraintLayout clAdvancedOptions,
                                   @NonNull ConstraintLayout clDiscovery,
                                   @NonNull FrameLayout flContainer,
                                   @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.clAbout = clAbout;
        this.clAdvancedOptions = clAdvancedOptions;
        this.clDiscovery = clDiscovery;
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cl_about;
            ConstraintLayout clAbout = ViewBindings.findChildViewById(rootView, id);
            if (clAbout == null) {
                break missingId;
            }

            id = R.id.cl_advanced_options;
            ConstraintLayout clAdvancedOptions = ViewBindings.findChildViewById(rootView, id);
            if (clAdvancedOptions == null) {
                break missingId;
            }

            id = R.id.cl_discovery;
            ConstraintLayout clDiscovery = ViewBindings.findChildViewById(rootView, id);
            if (clDiscovery == null) {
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

            return new ActivitySettingBinding((LinearLayout) rootView, clAbout, clAdvancedOptions,
                    clDiscovery, flContainer, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
