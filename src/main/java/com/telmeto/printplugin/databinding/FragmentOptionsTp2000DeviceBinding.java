/*
 * Ties the views of the fragment_options_tp2000_device layout to typed fields so callers can reach
 * them without doing their own lookups. Either inflate overload turns the layout into a view tree
 * and hands its root to bind. bind looks up all 22 required child views by id in a fixed order and
 * passes them to the private constructor only when every one was found. A missing view stops the
 * lookups and ends in a NullPointerException that names that id, so no instance ever holds a null
 * field.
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

/**
 * getRoot below narrows ViewBinding's View return type to ScrollView, so callers get the concrete
 * root without a cast of their own.
 */
public final class FragmentOptionsTp2000DeviceBinding implements ViewBinding {
  /**
   * This holds the view bind was given, not one found beneath it; it is kept so getRoot can hand
   * back the top of the tree that every public field points into.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the child whose R.id constant bind reads for it. The declared type
   * must match that view's class in the layout, or the assignment in bind throws a
   * ClassCastException.
   */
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

  /**
   * The constructor is private, so bind is the only path to an instance and every argument has
   * already passed its null check. The argument order must match the call in bind, because
   * swapping two views of the same type would go unnoticed.
   */
  private FragmentOptionsTp2000DeviceBinding(@NonNull ScrollView rootView,
      @NonNull CardView cvGapSetting, @NonNull CardView cvGetMachineData,
      @NonNull CardView cvPaperDirection, @NonNull CardView cvPaperSize,
      @NonNull CardView cvPaperType, @NonNull CardView cvPrintDensity,
      @NonNull CardView cvPrintImageMode, @NonNull CardView cvPrintMode,
      @NonNull CardView cvPrintPosition, @NonNull ImageView ivDensityAdd,
      @NonNull ImageView ivDensityReduce, @NonNull ImageView ivGapAdd,
      @NonNull ImageView ivGapReduce, @NonNull Spinner spPaperDirection,
      @NonNull Spinner spPaperType, @NonNull Spinner spPrintImageMode, @NonNull Switch swPrintMode,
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

  /**
   * This returns the ScrollView given to bind on every call; the view is never replaced, because
   * the field is final.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent here is null, so LayoutInflater does not apply the root's layout_ attributes
   * against any container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentOptionsTp2000DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsTp2000DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps root as the inflated ScrollView. With true,
    // LayoutInflater would return parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_options_tp2000_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a view missing from the layout shows up from inflate as the
    // NullPointerException that bind throws.
    return bind(root);
  }

  /**
   * Use this when the tree was inflated elsewhere. rootView must be this layout's ScrollView
   * itself, not a container holding it; with a container the lookups would still succeed, but the
   * cast at the end would fail.
   */
  @NonNull
  public static FragmentOptionsTp2000DeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // Ids are checked in declaration order, so only the first missing one is reported. For
    // example, if both ivGapAdd and tvPrintMode are absent, the message names ivGapAdd.
    missingId: {
      id = R.id.cvGapSetting;
      // findChildViewById searches only the views beneath rootView, so an id on rootView itself is
      // not matched. A rootView that is not a ViewGroup finds nothing, and the message then names
      // cvGapSetting.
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

      // This line is reached only after all 22 lookups return non-null. The ScrollView cast comes
      // last, so a root of the wrong type raises ClassCastException rather than the missing-view
      // message.
      return new FragmentOptionsTp2000DeviceBinding((ScrollView) rootView, cvGapSetting,
          cvGetMachineData, cvPaperDirection, cvPaperSize, cvPaperType, cvPrintDensity,
          cvPrintImageMode, cvPrintMode, cvPrintPosition, ivDensityAdd, ivDensityReduce, ivGapAdd,
          ivGapReduce, spPaperDirection, spPaperType, spPrintImageMode, swPrintMode,
          tvDensityValue, tvGapTitle, tvGapValue, tvMaterialInfo, tvPrintMode);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull promise. The local String may share
    // the label's name because Java keeps labels in a separate namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
