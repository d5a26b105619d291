/*
 * Binds the item_preview layout, exposing a CheckBox, a CardView, an ImageView and a page TextView
 * under a ConstraintLayout root. The inflate overloads pass the inflated root to bind, which
 * resolves the children in the order cbSelect, cvPreview, ivPreview, tvPage. An instance exists
 * only when all four were found; otherwise bind throws and names the first one that is absent.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbSelect;

    /**
     * cvPreview is a card inside the layout, separate from the root, which is a ConstraintLayout.
     */
    @NonNull
    public final CardView cvPreview;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final TextView tvPage;

    private ItemPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelect,
            @NonNull CardView cvPreview, @NonNull ImageView ivPreview, @NonNull TextView tvPage) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.cvPreview = cvPreview;
        this.ivPreview = ivPreview;
        this.tvPage = tvPage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment; the caller must
        // add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate would return parent instead of the layout's root, so
        // attachment is done separately below.
        View root = inflater.inflate(R.layout.item_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cbSelect;
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.cvPreview;
            CardView cvPreview = ViewBindings.findChildViewById(rootView, id);
            if (cvPreview == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.tvPage;
            TextView tvPage = ViewBindings.findChildViewById(rootView, id);
            if (tvPage == null) {
                break missingId;
            }

            return new ItemPreviewBinding((ConstraintLayout) rootView, cbSelect, cvPreview,
                    ivPreview, tvPage);
        }
        // For example, a layout that lacks ivPreview gets past cbSelect and cvPreview and breaks
        // with id set to R.id.ivPreview. The message then ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
