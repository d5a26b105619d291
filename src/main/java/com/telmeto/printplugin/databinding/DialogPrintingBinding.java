package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

/**
 * Binding for dialog_printing.
 */
public final class DialogPrintingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvCancel;

    @NonNull
    public final ImageView ivPrintingAnim;

    private DialogPrintingBinding(@NonNull LinearLayout rootView,
                                  @NonNull CardView cvCancel,
                                  @NonNull ImageView ivPrintingAnim) {
        this.rootView = rootView;
        this.cvCancel = cvCancel;
        this.ivPrintingAnim = ivPrintingAnim;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_printing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrintingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cvCancel;
            CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
            if (cvCancel == null) {
                break missingId;
            }

            id = R.id.ivPrintingAnim;
            ImageView ivPrintingAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivPrintingAnim == null) {
                break missingId;
            }

            return new DialogPrintingBinding((LinearLayout) rootView, cvCancel, ivPrintingAnim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
