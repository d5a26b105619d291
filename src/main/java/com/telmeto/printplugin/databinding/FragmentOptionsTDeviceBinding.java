/*
 * Gives typed, non-null access to the twenty-four named child views of the
 * R.layout.fragment_options_t_device layout; its fields match FragmentOptionsMpDeviceBinding's
 * plus ivPaperSizeReduce and tvPaperSize. A caller either binds a tree it already inflated or
 * calls inflate, which inflates this layout and passes the result to bind. bind resolves each
 * required ID in a fixed order. Only when all are present does it build the object through the
 * private constructor; otherwise it throws with the name of the first missing ID. getRoot hands
 * back the layout's root, which must be a ScrollView.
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
 * Every field is final and set once, so one instance stays tied to one view tree; inflating the
 * layout again calls for a new binding from bind.
 */
public final class FragmentOptionsTDeviceBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which returns it as a ScrollView rather than a plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is the view bind found under the R.id of the same name; they reference
   * the live tree, so edits made through them show on screen.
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

  /**
   * ivPaperSizeReduce and tvPaperSize are the two fields this binding has beyond
   * FragmentOptionsMpDeviceBinding; bind requires both, like the rest.
   */
  @NonNull
  public final ImageView ivPaperSizeReduce;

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
  public final TextView tvPaperSize;

  @NonNull
  public final TextView tvPrintMode;

  /**
   * Only bind calls this constructor, so it copies the twenty-five references without null checks
   * of its own.
   */
  private FragmentOptionsTDeviceBinding(@NonNull ScrollView rootView,
      @NonNull CardView cvGapSetting, @NonNull CardView cvGetMachineData,
      @NonNull CardView cvPaperDirection, @NonNull CardView cvPaperSize,
      @NonNull CardView cvPaperType, @NonNull CardView cvPrintDensity,
      @NonNull CardView cvPrintImageMode, @NonNull CardView cvPrintMode,
      @NonNull CardView cvPrintPosition, @NonNull ImageView ivDensityAdd,
      @NonNull ImageView ivDensityReduce, @NonNull ImageView ivGapAdd, @NonNull ImageView ivGapReduce,
      @NonNull ImageView ivPaperSizeReduce, @NonNull Spinner spPaperDirection,
      @NonNull Spinner spPaperType, @NonNull Spinner spPrintImageMode, @NonNull Switch swPrintMode,
      @NonNull TextView tvDensityValue, @NonNull TextView tvGapTitle, @NonNull TextView tvGapValue,
      @NonNull TextView tvMaterialInfo, @NonNull TextView tvPaperSize,
      @NonNull TextView tvPrintMode) {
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
    this.ivPaperSizeReduce = ivPaperSizeReduce;
    this.spPaperDirection = spPaperDirection;
    this.spPaperType = spPaperType;
    this.spPrintImageMode = spPrintImageMode;
    this.swPrintMode = swPrintMode;
    this.tvDensityValue = tvDensityValue;
    this.tvGapTitle = tvGapTitle;
    this.tvGapValue = tvGapValue;
    this.tvMaterialInfo = tvMaterialInfo;
    this.tvPaperSize = tvPaperSize;
    this.tvPrintMode = tvPrintMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsTDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to create layout parameters from, so the layout_
    // attributes on the root are dropped until the caller attaches it with its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsTDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root, not parent, which bind
    // needs; parent is still passed so its layout parameters are generated for that root.
    View root = inflater.inflate(R.layout.fragment_options_t_device, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a missing required view is reported only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's root, since its descendants are searched by ID. A root of
   * another type fails the ScrollView cast with ClassCastException, but only after all twenty-four
   * lookups pass.
   */
  @NonNull
  public static FragmentOptionsTDeviceBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can still read the ID that failed.
    int id;
    // A null from any lookup breaks out of this block to the throw; reaching the return inside
    // requires all twenty-four views.
    missingId: {
      id = R.id.cvGapSetting;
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

      // The lookup order decides which ID is reported: if both ivPaperSizeReduce and tvPaperSize
      // are missing, the error names ivPaperSizeReduce because it is checked first.
      id = R.id.ivPaperSizeReduce;
      ImageView ivPaperSizeReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivPaperSizeReduce == null) {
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

      id = R.id.tvPaperSize;
      TextView tvPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperSize == null) {
        break missingId;
      }

      id = R.id.tvPrintMode;
      TextView tvPrintMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintMode == null) {
        break missingId;
      }

      // Every child argument has passed its null check above; only the root cast can still fail
      // here.
      return new FragmentOptionsTDeviceBinding((ScrollView) rootView, cvGapSetting,
          cvGetMachineData, cvPaperDirection, cvPaperSize, cvPaperType, cvPrintDensity,
          cvPrintImageMode, cvPrintMode, cvPrintPosition, ivDensityAdd, ivDensityReduce, ivGapAdd,
          ivGapReduce, ivPaperSizeReduce, spPaperDirection, spPaperType, spPrintImageMode,
          swPrintMode, tvDensityValue, tvGapTitle, tvGapValue, tvMaterialInfo, tvPaperSize,
          tvPrintMode);
    }
    // For example, a missing tvPaperSize leaves id equal to R.id.tvPaperSize, and getResourceName
    // expands it to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partial is returned; removing or renaming any of these IDs in the layout makes every
    // bind on it fail with this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
