/*
 * Binds the item_pager_size layout, whose root is a CardView rather than a ConstraintLayout, to
 * its RadioButton rbPagerSelectStatus and its label TextView tvPagerSizeLabel. inflate creates the
 * tree and delegates to bind. bind resolves both children by ID and constructs the binding only
 * when both are found.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemPagerSizeBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RadioButton rbPagerSelectStatus;

    @NonNull
    public final TextView tvPagerSizeLabel;

    private ItemPagerSizeBinding(@NonNull CardView rootView,
            @NonNull RadioButton rbPagerSelectStatus, @NonNull TextView tvPagerSizeLabel) {
        this.rootView = rootView;
        this.rbPagerSelectStatus = rbPagerSelectStatus;
        this.tvPagerSizeLabel = tvPagerSizeLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // getRoot is declared to return CardView, so callers get the card without casting.
        return rootView;
    }

    @NonNull
    public static ItemPagerSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPagerSizeBinding inflate(@NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pager_size, parent, false);
        // Adding the view after inflation, rather than letting the inflater attach it, keeps root
        // as the returned view, which is the view bind needs to search.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPagerSizeBinding bind(@NonNull View rootView) {
        int id;
        // rbPagerSelectStatus is checked first, so if both views are missing the message names it.
        missingId: {
            id = R.id.rbPagerSelectStatus;
            RadioButton rbPagerSelectStatus = ViewBindings.findChildViewById(rootView, id);
            if (rbPagerSelectStatus == null) {
                break missingId;
            }

            id = R.id.tvPagerSizeLabel;
            TextView tvPagerSizeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPagerSizeLabel == null) {
                break missingId;
            }

            // The root must be a CardView; any other type throws ClassCastException rather than
            // the missing-view error.
            return new ItemPagerSizeBinding((CardView) rootView, rbPagerSelectStatus,
                    tvPagerSizeLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
