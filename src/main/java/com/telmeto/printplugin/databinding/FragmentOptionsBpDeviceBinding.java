/*
 * Binds the fragment_options_bp_device layout, whose root is a ScrollView, to 22 typed fields:
 * nine CardViews, four ImageViews, three Spinners, one Switch and five TextViews. Control runs
 * from inflate, which creates the views, to bind, which looks up each child by id and only then
 * builds the instance. Every field is final and set once in the constructor, so a binding holds
 * the same view objects for its whole life.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class FragmentOptionsBpDeviceBinding implements ViewBinding {
  /**
   * Top view of the layout; getRoot returns it typed as ScrollView, so callers need no cast to add
   * it to a container or return it as the fragment's view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cvGapSetting;

  @NonNull
  public final CardView cvGetMachineData;

  @NonNull
  public final CardView cvPaperDirection;

  @NonNull
  public final CardView cvPaperSize;

  @NonNull
  public final CardView cvPaperType;

  @NonNull
  public final CardView cvPrintDensity;

  @NonNull
  public final CardView cvPrintImageMode;

  @NonNull
  public final CardView cvPrintMode;

  @NonNull
  public final CardView cvPrintPosition;

  @NonNull
  public final ImageView ivDensityAdd;

  @NonNull
  public final ImageView ivDensityReduce;

  @NonNull
  public final ImageView ivGapAdd;

  @NonNull
  public final ImageView ivGapReduce;

  @NonNull
  public final Spinner spPaperDirection;

  @NonNull
  public final Spinner spPaperType;

  @NonNull
  public final Spinner spPrintImageMode;

  @NonNull
  public final Switch swPrintMode;

  @NonNull
  public final TextView tvDensityValue;

  @NonNull
  public final TextView tvGapTitle;

  @NonNull
  public final TextView tvGapValue;

  @NonNull
  public final TextView tvMaterialInfo;

  @NonNull
  public final TextView tvPrintMode;

  private FragmentOptionsBpDeviceBinding(@NonNull ScrollView rootView,
      @NonNull CardView cvGapSetting, @NonNull CardView cvGetMachineData,
      @NonNull CardView cvPaperDirection, @NonNull CardView cvPaperSize,
      @NonNull CardView cvPaperType, @NonNull CardView cvPrintDensity,
      @NonNull CardView cvPrintImageMode, @NonNull CardView cvPrintMode,
      @NonNull CardView cvPrintPosition, @NonNull ImageView ivDensityAdd,
      @NonNull ImageView ivDensityReduce, @NonNull ImageView ivGapAdd, @NonNull ImageView ivGapReduce,
      @NonNull Spinner spPaperDirection, @NonNull Spinner spPaperType,
      @NonNull Spinner spPrintImageMode, @NonNull Switch swPrintMode,
      @NonNull TextView tvDensityValue, @NonNull TextView tvGapTitle, @NonNull TextView tvGapValue,
      @NonNull TextView tvMaterialInfo, @NonNull TextView tvPrintMode) {
    this.rootView = rootView;
    this.cvGapSetting = cvGapSetting;
    this.cvGetMachineData = cvGetMachineData;
    this.cvPaperDirection = cvPaperDirection;
    this.cvPaperSize = cvPaperSize;
    this.cvPaperType = cvPaperType;
    this.cvPrintDensity = cvPrintDensity;
    this.cvPrintImageMode = cvPrintImageMode;
    this.cvPrintMode = cvPrintMode;
    this.cvPrintPosition = cvPrintPosition;
    this.ivDensityAdd = ivDensityAdd;
    this.ivDensityReduce = ivDensityReduce;
    this.ivGapAdd = ivGapAdd;
    this.ivGapReduce = ivGapReduce;
    this.spPaperDirection = spPaperDirection;
    this.spPaperType = spPaperType;
    this.spPrintImageMode = spPrintImageMode;
    this.swPrintMode = swPrintMode;
    this.tvDensityValue = tvDensityValue;
    this.tvGapTitle = tvGapTitle;
    this.tvGapValue = tvGapValue;
    this.tvMaterialInfo = tvMaterialInfo;
    this.tvPrintMode = tvPrintMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsBpDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's own layout_* attributes are not applied and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBpDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because LayoutInflater returns the parent instead of
    // the new root when attaching itself. A supplied parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_options_bp_device, parent, false);
    // With attachToParent true, parent has to be non-null, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBpDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, from cvGapSetting through tvPrintMode, and id always holds
    // the one being tried. If both cvPaperSize and tvGapValue are missing, the block is left at
    // cvPaperSize and only that id is reported.
    missingId: {
      id = R.id.cvGapSetting;
      // The lookup's result is cast to the declared variable type. A view of another class under
      // this id fails with a ClassCastException rather than the missing-view message.
      CardView cvGapSetting = ViewBindings.findChildViewById(rootView, id);
      if (cvGapSetting == null) {
        break missingId;
      }

      id = R.id.cvGetMachineData;
      CardView cvGetMachineData = ViewBindings.findChildViewById(rootView, id);
      if (cvGetMachineData == null) {
        break missingId;
      }

      id = R.id.cvPaperDirection;
      CardView cvPaperDirection = ViewBindings.findChildViewById(rootView, id);
      if (cvPaperDirection == null) {
        break missingId;
      }

      id = R.id.cvPaperSize;
      CardView cvPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (cvPaperSize == null) {
        break missingId;
      }

      id = R.id.cvPaperType;
      CardView cvPaperType = ViewBindings.findChildViewById(rootView, id);
      if (cvPaperType == null) {
        break missingId;
      }

      id = R.id.cvPrintDensity;
      CardView cvPrintDensity = ViewBindings.findChildViewById(rootView, id);
      if (cvPrintDensity == null) {
        break missingId;
      }

      id = R.id.cvPrintImageMode;
      CardView cvPrintImageMode = ViewBindings.findChildViewById(rootView, id);
      if (cvPrintImageMode == null) {
        break missingId;
      }

      id = R.id.cvPrintMode;
      CardView cvPrintMode = ViewBindings.findChildViewById(rootView, id);
      if (cvPrintMode == null) {
        break missingId;
      }

      id = R.id.cvPrintPosition;
      CardView cvPrintPosition = ViewBindings.findChildViewById(rootView, id);
      if (cvPrintPosition == null) {
        break missingId;
      }

      // The image views and spinners below follow the same rule: null means the id was not found
      // under rootView, not that the view is hidden.
      id = R.id.ivDensityAdd;
      ImageView ivDensityAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivDensityAdd == null) {
        break missingId;
      }

      id = R.id.ivDensityReduce;
      ImageView ivDensityReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivDensityReduce == null) {
        break missingId;
      }

      id = R.id.ivGapAdd;
      ImageView ivGapAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivGapAdd == null) {
        break missingId;
      }

      id = R.id.ivGapReduce;
      ImageView ivGapReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivGapReduce == null) {
        break missingId;
      }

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

      // swPrintMode is a platform Switch, so a layout that uses a different switch class under
      // this id fails the cast here.
      id = R.id.swPrintMode;
      Switch swPrintMode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintMode == null) {
        break missingId;
      }

      id = R.id.tvDensityValue;
      TextView tvDensityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDensityValue == null) {
        break missingId;
      }

      id = R.id.tvGapTitle;
      TextView tvGapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGapTitle == null) {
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

      id = R.id.tvPrintMode;
      TextView tvPrintMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintMode == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed. The arguments follow the
      // constructor's parameter order, so adding a view means updating both in step.
      return new FragmentOptionsBpDeviceBinding((ScrollView) rootView, cvGapSetting,
          cvGetMachineData, cvPaperDirection, cvPaperSize, cvPaperType, cvPrintDensity,
          cvPrintImageMode, cvPrintMode, cvPrintPosition, ivDensityAdd, ivDensityReduce, ivGapAdd,
          ivGapReduce, spPaperDirection, spPaperType, spPrintImageMode, swPrintMode, tvDensityValue,
          tvGapTitle, tvGapValue, tvMaterialInfo, tvPrintMode);
    }
    // Runs only after a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so a layout edit that drops or renames one of
    // these ids shows up directly at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
