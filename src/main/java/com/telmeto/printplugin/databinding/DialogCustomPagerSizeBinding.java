package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

/**
 * Binding for dialog_custom_pager_size.
 */
public final class DialogCustomPagerSizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvConfirm;

    @NonNull
    public final EditText etHeight;

    @NonNull
    public final EditText etWidth;

    private DialogCustomPagerSizeBinding(@NonNull LinearLayout rootView,
                                         @NonNull CardView cvConfirm,
                                         @NonNull EditText etHeight,
                                         @NonNull EditText etWidth) {
        this.rootView = rootView;
        this.cvConfirm = cvConfirm;
        this.etHeight = etHeight;
        this.etWidth = etWidth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomPagerSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomPagerSizeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_custom_pager_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomPagerSizeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cvConfirm;
            CardView cvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (cvConfirm == null) {
                break missingId;
            }

            id = R.id.etHeight;
            EditText etHeight = ViewBindings.findChildViewById(rootView, id);
            if (etHeight == null) {
                break missingId;
            }

            id = R.id.etWidth;
            EditText etWidth = ViewBindings.findChildViewById(rootView, id);
            if (etWidth == null) {
                break missingId;
            }

            return new DialogCustomPagerSizeBinding((LinearLayout) rootView, cvConfirm, etHeight,
                    etWidth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
