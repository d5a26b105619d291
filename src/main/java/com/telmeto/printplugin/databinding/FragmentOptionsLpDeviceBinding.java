package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

/**
 * Binding for fragment_options_lp_device: the views the LP-device options page reads.
 */
public final class FragmentOptionsLpDeviceBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Spinner spPaperDirection;

    @NonNull
    public final Spinner spPaperType;

    @NonNull
    public final Spinner spPrintImageMode;

    @NonNull
    public final TextView tvGapValue;

    @NonNull
    public final TextView tvMaterialInfo;

    private FragmentOptionsLpDeviceBinding(@NonNull ScrollView rootView,
                                           @NonNull Spinner spPaperDirection,
                                           @NonNull Spinner spPaperType,
                                           @NonNull Spinner spPrintImageMode,
                                           @NonNull TextView tvGapValue,
                                           @NonNull TextView tvMaterialInfo) {
        this.rootView = rootView;
        this.spPaperDirection = spPaperDirection;
        this.spPaperType = spPaperType;
        this.spPrintImageMode = spPrintImageMode;
        this.tvGapValue = tvGapValue;
        this.tvMaterialInfo = tvMaterialInfo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOptionsLpDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionsLpDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_options_lp_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOptionsLpDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.spPaperDirection;
            Spinner spPaperDirection = ViewBindings.findChildViewById(rootView, id);
            if (spPaperDirection == null) {
                break missingId;
            }

            id = R.id.spPaperType;
            Spinner spPaperType = ViewBindings.findChildViewById(rootView, id);
            if (spPaperType == null) {
                break missingId;
            }

            id = R.id.spPrintImageMode;
            Spinner spPrintImageMode = ViewBindings.findChildViewById(rootView, id);
            if (spPrintImageMode == null) {
                break missingId;
            }

            id = R.id.tvGapValue;
            TextView tvGapValue = ViewBindings.findChildViewById(rootView, id);
            if (tvGapValue == null) {
                break missingId;
            }

            id = R.id.tvMaterialInfo;
            TextView tvMaterialInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterialInfo == null) {
                break missingId;
            }

            return new FragmentOptionsLpDeviceBinding((ScrollView) rootView, spPaperDirection,
                    spPaperType, spPrintImageMode, tvGapValue, tvMaterialInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
