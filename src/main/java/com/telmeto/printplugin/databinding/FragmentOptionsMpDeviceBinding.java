/*
 * Gives typed, non-null access to the twenty-two named child views of the
 * R.layout.fragment_options_mp_device layout, so callers use fields instead of repeated
 * findViewById lookups. Instances are made only through bind. A caller either binds a tree it
 * already inflated, or calls inflate, which inflates the layout and then calls bind. bind looks up
 * every required ID in a fixed order and either returns a fully populated object or throws, naming
 * the first ID it could not find. The layout's root must be a ScrollView, which getRoot then
 * returns.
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
 * All fields are final and assigned once in the constructor, so a binding always refers to the
 * view tree it was bound to; a newly inflated layout needs a new binding.
 */
public final class FragmentOptionsMpDeviceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the view that bind found under the R.id of the same name; the fields
   * point into the live tree, so changes made through them appear on screen.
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
   * Stores the references without checking them; it relies on bind, its only caller, having
   * rejected any null lookup first.
   */
  private FragmentOptionsMpDeviceBinding(@NonNull ScrollView rootView, @NonNull CardView cvGapSetting,
      @NonNull CardView cvGetMachineData, @NonNull CardView cvPaperDirection,
      @NonNull CardView cvPaperSize, @NonNull CardView cvPaperType,
      @NonNull CardView cvPrintDensity, @NonNull CardView cvPrintImageMode,
      @NonNull CardView cvPrintMode, @NonNull CardView cvPrintPosition,
      @NonNull ImageView ivDensityAdd, @NonNull ImageView ivDensityReduce,
      @NonNull ImageView ivGapAdd, @NonNull ImageView ivGapReduce,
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
  public static FragmentOptionsMpDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the layout_
    // attributes on the root are ignored until the caller attaches the root with its own
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsMpDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // parameters from it, while false makes inflate return the layout's own root, which is what
    // bind expects, rather than parent.
    View root = inflater.inflate(R.layout.fragment_options_mp_device, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view is added, so a missing ID throws only after the root is
    // already in parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout; its children are searched by ID. A root that is not
   * a ScrollView fails with ClassCastException, but only after all twenty-two lookups succeed.
   */
  @NonNull
  public static FragmentOptionsMpDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the ID whose lookup
    // failed.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the constructor call
    // at its end is reached only when every lookup returned a view.
    missingId: {
      id = R.id.cvGapSetting;
      // Lookups run in field order, so when several views are absent the error names the first one
      // in this order, with cvGapSetting ahead of everything after it.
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

      // The cast is checked only at run time; every child argument here is already non-null
      // because each passed its check above.
      return new FragmentOptionsMpDeviceBinding((ScrollView) rootView, cvGapSetting,
          cvGetMachineData, cvPaperDirection, cvPaperSize, cvPaperType, cvPrintDensity,
          cvPrintImageMode, cvPrintMode, cvPrintPosition, ivDensityAdd, ivDensityReduce, ivGapAdd,
          ivGapReduce, spPaperDirection, spPaperType, spPrintImageMode, swPrintMode, tvDensityValue,
          tvGapTitle, tvGapValue, tvMaterialInfo, tvPrintMode);
    }
    // For example, if the tvMaterialInfo lookup returned null, id still holds R.id.tvMaterialInfo,
    // and getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; a layout change that drops or renames any of
    // these IDs makes every bind call on it fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
