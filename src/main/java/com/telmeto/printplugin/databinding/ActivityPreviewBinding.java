/*
 * Connects the views of the activity_preview layout to typed fields so callers can use them
 * without repeated lookups. The inflate overloads build the layout from R.layout.activity_preview
 * and pass its root to bind. bind looks up every required child by id, and only when all of them
 * are present does it call the private constructor, which stores them in final fields. Either a
 * missing child or a root that is not a ConstraintLayout stops creation with an exception, so a
 * half-filled binding is never returned.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telmeto.printplugin.R;

/**
 * Meets the ViewBinding contract by exposing the inflated root through getRoot, and holds one
 * final reference for each id-bearing view that bind requires.
 */
public final class ActivityPreviewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so callers get the root as a
     * ConstraintLayout. bind casts the root to that type before storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Every public view field is final and set only by the private constructor. bind calls that
     * constructor only after each lookup has succeeded, so none of these fields is null while the
     * binding exists.
     */
    @NonNull
    public final CheckBox cbSelectAll;

    @NonNull
    public final ConstraintLayout clTDevicePrintSetting;

    @NonNull
    public final ConstraintLayout clTPDevicePrintSetting;

    @NonNull
    public final CardView cvConfirm;

    @NonNull
    public final EditText etPrintCount;

    @NonNull
    public final ImageView ivFilesTypeIcon;

    @NonNull
    public final ImageView ivPreviewDirectionLeft;

    @NonNull
    public final ImageView ivPreviewDirectionRight;

    @NonNull
    public final RecyclerView rvPreview;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCuttingMode;

    @NonNull
    public final TextView tvCuttingModeTitle;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFilePage;

    @NonNull
    public final TextView tvGrayMode;

    @NonNull
    public final TextView tvGrayModeTitle;

    @NonNull
    public final TextView tvLength;

    @NonNull
    public final TextView tvLengthTitle;

    @NonNull
    public final TextView tvMaterialSpec;

    @NonNull
    public final TextView tvMaterialSpecTitle;

    @NonNull
    public final TextView tvMaterialType;

    @NonNull
    public final TextView tvMaterialTypeTitle;

    @NonNull
    public final TextView tvPaperDirection;

    @NonNull
    public final TextView tvPaperDirectionTitle;

    @NonNull
    public final TextView tvPaperGap;

    @NonNull
    public final TextView tvPaperGapTitle;

    @NonNull
    public final TextView tvPaperSize;

    @NonNull
    public final TextView tvPaperSizeTitle;

    @NonNull
    public final TextView tvPaperType;

    @NonNull
    public final TextView tvPaperTypeTitle;

    @NonNull
    public final TextView tvPreviewDirection;

    @NonNull
    public final TextView tvPreviewDirectionTitle;

    @NonNull
    public final TextView tvPrintCountTitle;

    @NonNull
    public final TextView tvPrintDensity;

    @NonNull
    public final TextView tvPrintDensityTitle;

    @NonNull
    public final TextView tvTPPrintDensity;

    @NonNull
    public final TextView tvTPPrintDensityTitle;

    /**
     * Private, so bind is the only way to get an instance. Most parameters are TextViews, so
     * swapping two arguments here or at the call in bind would still compile but wire a field to
     * the wrong view. Keep the parameter order and the call order in step.
     */
    private ActivityPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull CheckBox cbSelectAll, @NonNull ConstraintLayout clTDevicePrintSetting,
            @NonNull ConstraintLayout clTPDevicePrintSetting, @NonNull CardView cvConfirm,
            @NonNull EditText etPrintCount, @NonNull ImageView ivFilesTypeIcon,
            @NonNull ImageView ivPreviewDirectionLeft, @NonNull ImageView ivPreviewDirectionRight,
            @NonNull RecyclerView rvPreview, @NonNull Toolbar toolbar, @NonNull TextView tvCuttingMode,
            @NonNull TextView tvCuttingModeTitle, @NonNull TextView tvFileName, @NonNull TextView tvFilePage,
            @NonNull TextView tvGrayMode, @NonNull TextView tvGrayModeTitle, @NonNull TextView tvLength,
            @NonNull TextView tvLengthTitle, @NonNull TextView tvMaterialSpec,
            @NonNull TextView tvMaterialSpecTitle, @NonNull TextView tvMaterialType,
            @NonNull TextView tvMaterialTypeTitle, @NonNull TextView tvPaperDirection,
            @NonNull TextView tvPaperDirectionTitle, @NonNull TextView tvPaperGap,
            @NonNull TextView tvPaperGapTitle, @NonNull TextView tvPaperSize,
            @NonNull TextView tvPaperSizeTitle, @NonNull TextView tvPaperType,
            @NonNull TextView tvPaperTypeTitle, @NonNull TextView tvPreviewDirection,
            @NonNull TextView tvPreviewDirectionTitle, @NonNull TextView tvPrintCountTitle,
            @NonNull TextView tvPrintDensity, @NonNull TextView tvPrintDensityTitle,
            @NonNull TextView tvTPPrintDensity, @NonNull TextView tvTPPrintDensityTitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cbSelectAll = cbSelectAll;
        this.clTDevicePrintSetting = clTDevicePrintSetting;
        this.clTPDevicePrintSetting = clTPDevicePrintSetting;
        this.cvConfirm = cvConfirm;
        this.etPrintCount = etPrintCount;
        this.ivFilesTypeIcon = ivFilesTypeIcon;
        this.ivPreviewDirectionLeft = ivPreviewDirectionLeft;
        this.ivPreviewDirectionRight = ivPreviewDirectionRight;
        this.rvPreview = rvPreview;
        this.toolbar = toolbar;
        this.tvCuttingMode = tvCuttingMode;
        this.tvCuttingModeTitle = tvCuttingModeTitle;
        this.tvFileName = tvFileName;
        this.tvFilePage = tvFilePage;
        this.tvGrayMode = tvGrayMode;
        this.tvGrayModeTitle = tvGrayModeTitle;
        this.tvLength = tvLength;
        this.tvLengthTitle = tvLengthTitle;
        this.tvMaterialSpec = tvMaterialSpec;
        this.tvMaterialSpecTitle = tvMaterialSpecTitle;
        this.tvMaterialType = tvMaterialType;
        this.tvMaterialTypeTitle = tvMaterialTypeTitle;
        this.tvPaperDirection = tvPaperDirection;
        this.tvPaperDirectionTitle = tvPaperDirectionTitle;
        this.tvPaperGap = tvPaperGap;
        this.tvPaperGapTitle = tvPaperGapTitle;
        this.tvPaperSize = tvPaperSize;
        this.tvPaperSizeTitle = tvPaperSizeTitle;
        this.tvPaperType = tvPaperType;
        this.tvPaperTypeTitle = tvPaperTypeTitle;
        this.tvPreviewDirection = tvPreviewDirection;
        this.tvPreviewDirectionTitle = tvPreviewDirectionTitle;
        this.tvPrintCountTitle = tvPrintCountTitle;
        this.tvPrintDensity = tvPrintDensity;
        this.tvPrintDensityTitle = tvPrintDensityTitle;
        this.tvTPPrintDensity = tvTPPrintDensity;
        this.tvTPPrintDensityTitle = tvTPPrintDensityTitle;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, the same object
     * bind received and cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no parent to produce LayoutParams from,
     * so the caller must supply those when it attaches the root.
     */
    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly. When attachToParent is false, parent is used only to produce the root's
     * LayoutParams.
     */
    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater, even when attaching. With true, LayoutInflater
        // returns the parent instead of the layout's own root, and bind would then cast and search
        // the wrong view.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, appends the root as the parent's last child, using
            // the LayoutParams already built from parent.
            parent.addView(root);
        }
        // The returned binding is independent of whether the root was attached; bind sees only the
        // inflated root.
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout, not only one produced by inflate.
     * rootView must be a ConstraintLayout holding all the ids below, or an exception is thrown.
     */
    @NonNull
    public static ActivityPreviewBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out with its id.
        int id;
        // id is assigned before each lookup so that, after a break, it still holds the id of the
        // view that failed. The code after the block relies on that to name the missing view.
        missingId: {
            // The checks run in a fixed order and stop at the first failure, so only one missing
            // view is ever reported. For example, if both toolbar and tvFileName are absent,
            // toolbar is checked first and is the one named.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.cbSelectAll;
            CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectAll == null) {
                break missingId;
            }

            id = R.id.clTDevicePrintSetting;
            ConstraintLayout clTDevicePrintSetting = ViewBindings.findChildViewById(rootView, id);
            if (clTDevicePrintSetting == null) {
                break missingId;
            }

            id = R.id.clTPDevicePrintSetting;
            ConstraintLayout clTPDevicePrintSetting = ViewBindings.findChildViewById(rootView, id);
            if (clTPDevicePrintSetting == null) {
                break missingId;
            }

            id = R.id.cvConfirm;
            CardView cvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (cvConfirm == null) {
                break missingId;
            }

            id = R.id.etPrintCount;
            EditText etPrintCount = ViewBindings.findChildViewById(rootView, id);
            if (etPrintCount == null) {
                break missingId;
            }

            id = R.id.ivFilesTypeIcon;
            ImageView ivFilesTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFilesTypeIcon == null) {
                break missingId;
            }

            id = R.id.ivPreviewDirectionLeft;
            ImageView ivPreviewDirectionLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewDirectionLeft == null) {
                break missingId;
            }

            id = R.id.ivPreviewDirectionRight;
            ImageView ivPreviewDirectionRight = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewDirectionRight == null) {
                break missingId;
            }

            // A RecyclerView found here is returned as-is, with no adapter or layout manager
            // attached.
            id = R.id.rvPreview;
            RecyclerView rvPreview = ViewBindings.findChildViewById(rootView, id);
            if (rvPreview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvCuttingMode;
            TextView tvCuttingMode = ViewBindings.findChildViewById(rootView, id);
            if (tvCuttingMode == null) {
                break missingId;
            }

            id = R.id.tvCuttingModeTitle;
            TextView tvCuttingModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCuttingModeTitle == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tvFilePage;
            TextView tvFilePage = ViewBindings.findChildViewById(rootView, id);
            if (tvFilePage == null) {
                break missingId;
            }

            id = R.id.tvGrayMode;
            TextView tvGrayMode = ViewBindings.findChildViewById(rootView, id);
            if (tvGrayMode == null) {
                break missingId;
            }

            id = R.id.tvGrayModeTitle;
            TextView tvGrayModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGrayModeTitle == null) {
                break missingId;
            }

            id = R.id.tvLength;
            TextView tvLength = ViewBindings.findChildViewById(rootView, id);
            if (tvLength == null) {
                break missingId;
            }

            id = R.id.tvLengthTitle;
            TextView tvLengthTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLengthTitle == null) {
                break missingId;
            }

            id = R.id.tvMaterialSpec;
            TextView tvMaterialSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterialSpec == null) {
                break missingId;
            }

            id = R.id.tvMaterialSpecTitle;
            TextView tvMaterialSpecTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterialSpecTitle == null) {
                break missingId;
            }

            id = R.id.tvMaterialType;
            TextView tvMaterialType = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterialType == null) {
                break missingId;
            }

            id = R.id.tvMaterialTypeTitle;
            TextView tvMaterialTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMaterialTypeTitle == null) {
                break missingId;
            }

            id = R.id.tvPaperDirection;
            TextView tvPaperDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperDirection == null) {
                break missingId;
            }

            id = R.id.tvPaperDirectionTitle;
            TextView tvPaperDirectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperDirectionTitle == null) {
                break missingId;
            }

            id = R.id.tvPaperGap;
            TextView tvPaperGap = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperGap == null) {
                break missingId;
            }

            id = R.id.tvPaperGapTitle;
            TextView tvPaperGapTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperGapTitle == null) {
                break missingId;
            }

            id = R.id.tvPaperSize;
            TextView tvPaperSize = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperSize == null) {
                break missingId;
            }

            id = R.id.tvPaperSizeTitle;
            TextView tvPaperSizeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperSizeTitle == null) {
                break missingId;
            }

            id = R.id.tvPaperType;
            TextView tvPaperType = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperType == null) {
                break missingId;
            }

            id = R.id.tvPaperTypeTitle;
            TextView tvPaperTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperTypeTitle == null) {
                break missingId;
            }

            id = R.id.tvPreviewDirection;
            TextView tvPreviewDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewDirection == null) {
                break missingId;
            }

            id = R.id.tvPreviewDirectionTitle;
            TextView tvPreviewDirectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewDirectionTitle == null) {
                break missingId;
            }

            id = R.id.tvPrintCountTitle;
            TextView tvPrintCountTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintCountTitle == null) {
                break missingId;
            }

            id = R.id.tvPrintDensity;
            TextView tvPrintDensity = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintDensity == null) {
                break missingId;
            }

            id = R.id.tvPrintDensityTitle;
            TextView tvPrintDensityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintDensityTitle == null) {
                break missingId;
            }

            id = R.id.tvTPPrintDensity;
            TextView tvTPPrintDensity = ViewBindings.findChildViewById(rootView, id);
            if (tvTPPrintDensity == null) {
                break missingId;
            }

            // This is the last lookup. Only after it passes are all the locals known to be
            // non-null and the constructor called.
            id = R.id.tvTPPrintDensityTitle;
            TextView tvTPPrintDensityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTPPrintDensityTitle == null) {
                break missingId;
            }

            // The cast happens only after every child is found. A root of another type therefore
            // fails with a ClassCastException rather than the missing-view error.
            return new ActivityPreviewBinding((ConstraintLayout) rootView, appBarLayout, cbSelectAll,
                    clTDevicePrintSetting, clTPDevicePrintSetting, cvConfirm, etPrintCount, ivFilesTypeIcon,
                    ivPreviewDirectionLeft, ivPreviewDirectionRight, rvPreview, toolbar, tvCuttingMode,
                    tvCuttingModeTitle, tvFileName, tvFilePage, tvGrayMode, tvGrayModeTitle, tvLength, tvLengthTitle,
                    tvMaterialSpec, tvMaterialSpecTitle, tvMaterialType, tvMaterialTypeTitle, tvPaperDirection,
                    tvPaperDirectionTitle, tvPaperGap, tvPaperGapTitle, tvPaperSize, tvPaperSizeTitle, tvPaperType,
                    tvPaperTypeTitle, tvPreviewDirection, tvPreviewDirectionTitle, tvPrintCountTitle, tvPrintDensity,
                    tvPrintDensityTitle, tvTPPrintDensity, tvTPPrintDensityTitle);
        }
        // Reached only through a break, with id naming the first absent view. getResourceName
        // turns it into Android's package:type/entry form, and throws Resources.NotFoundException
        // if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message ends with the
        // resource name from the previous step, for example a name ending in id/toolbar when the
        // toolbar is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
