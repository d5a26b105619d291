package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

/**
 * Binding for dialog_user_agreement.
 */
public final class DialogUserAgreementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvUserAgreementCancel;

    @NonNull
    public final TextView tvUserAgreementConfirm;

    @NonNull
    public final TextView tvUserAgreementHint;

    private DialogUserAgreementBinding(@NonNull LinearLayout rootView,
                                       @NonNull TextView tvUserAgreementCancel,
                                       @NonNull TextView tvUserAgreementConfirm,
                                       @NonNull TextView tvUserAgreementHint) {
        this.rootView = rootView;
        this.tvUserAgreementCancel = tvUserAgreementCancel;
        this.tvUserAgreementConfirm = tvUserAgreementConfirm;
        this.tvUserAgreementHint = tvUserAgreementHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_user_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUserAgreementBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvUserAgreementCancel;
            TextView tvUserAgreementCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreementCancel == null) {
                break missingId;
            }

            id = R.id.tvUserAgreementConfirm;
            TextView tvUserAgreementConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreementConfirm == null) {
                break missingId;
            }

            id = R.id.tvUserAgreementHint;
            TextView tvUserAgreementHint = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreementHint == null) {
                break missingId;
            }

            return new DialogUserAgreementBinding((LinearLayout) rootView, tvUserAgreementCancel,
                    tvUserAgreementConfirm, tvUserAgreementHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
