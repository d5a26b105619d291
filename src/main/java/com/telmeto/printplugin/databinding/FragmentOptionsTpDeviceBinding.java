/*
 * Ties the views of the fragment_options_tp_device layout to typed fields, the only editable one
 * being the etMatLength EditText. inflate builds the tree from the layout and passes its root to
 * bind. bind resolves 22 child ids in a fixed order and builds the binding through the private
 * constructor only when all of them are found. The first id that cannot be found ends in a
 * NullPointerException carrying its resource name, so the public fields are never null.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * This class implements ViewBinding, but getRoot returns ScrollView, so code holding this concrete
 * type needs no cast to use the root.
 */
public final class FragmentOptionsTpDeviceBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ScrollView once every child has been found, and
   * returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Fields are filled by bind from the R.id constants of the same names. The declared widget type
   * must agree with the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView cvCutMode;

  @NonNull
  public final CardView cvGetMachineData;

  @NonNull
  public final CardView cvMatLength;

  @NonNull
  public final CardView cvMatSpec;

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

  /**
   * etMatLength is the only EditText bound here; code reading the entered text goes through this
   * field rather than a lookup of its own.
   */
  @NonNull
  public final EditText etMatLength;

  @NonNull
  public final ImageView ivDensityAdd;

  @NonNull
  public final ImageView ivDensityReduce;

  @NonNull
  public final Spinner spCutMode;

  @NonNull
  public final Spinner spMatSpec;

  @NonNull
  public final Spinner spPaperType;

  @NonNull
  public final Spinner spPrintImageMode;

  @NonNull
  public final Switch swPrintMode;

  @NonNull
  public final TextView tvDensityValue;

  @NonNull
  public final TextView tvMatLength;

  @NonNull
  public final TextView tvMaterialInfo;

  @NonNull
  public final TextView tvPrintMode;

  /**
   * The constructor is private, so bind is the sole caller and each argument is already known to
   * be non-null. Its argument list and the call in bind must stay in the same order, since views
   * of the same type could be swapped silently.
   */
  private FragmentOptionsTpDeviceBinding(@NonNull ScrollView rootView,
      @NonNull CardView cvCutMode, @NonNull CardView cvGetMachineData,
      @NonNull CardView cvMatLength, @NonNull CardView cvMatSpec, @NonNull CardView cvPaperSize,
      @NonNull CardView cvPaperType, @NonNull CardView cvPrintDensity,
      @NonNull CardView cvPrintImageMode, @NonNull CardView cvPrintMode,
      @NonNull CardView cvPrintPosition, @NonNull EditText etMatLength,
      @NonNull ImageView ivDensityAdd, @NonNull ImageView ivDensityReduce, @NonNull Spinner spCutMode,
      @NonNull Spinner spMatSpec, @NonNull Spinner spPaperType, @NonNull Spinner spPrintImageMode,
      @NonNull Switch swPrintMode, @NonNull TextView tvDensityValue, @NonNull TextView tvMatLength,
      @NonNull TextView tvMaterialInfo, @NonNull TextView tvPrintMode) {
    this.rootView = rootView;
    this.cvCutMode = cvCutMode;
    this.cvGetMachineData = cvGetMachineData;
    this.cvMatLength = cvMatLength;
    this.cvMatSpec = cvMatSpec;
    this.cvPaperSize = cvPaperSize;
    this.cvPaperType = cvPaperType;
    this.cvPrintDensity = cvPrintDensity;
    this.cvPrintImageMode = cvPrintImageMode;
    this.cvPrintMode = cvPrintMode;
    this.cvPrintPosition = cvPrintPosition;
    this.etMatLength = etMatLength;
    this.ivDensityAdd = ivDensityAdd;
    this.ivDensityReduce = ivDensityReduce;
    this.spCutMode = spCutMode;
    this.spMatSpec = spMatSpec;
    this.spPaperType = spPaperType;
    this.spPrintImageMode = spPrintImageMode;
    this.swPrintMode = swPrintMode;
    this.tvDensityValue = tvDensityValue;
    this.tvMatLength = tvMatLength;
    this.tvMaterialInfo = tvMaterialInfo;
    this.tvPrintMode = tvPrintMode;
  }

  /**
   * This returns the same ScrollView on every call, because the field is final.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater cannot resolve the root's layout_ attributes against a
   * container; pass the parent through the other overload when one is available.
   */
  @NonNull
  public static FragmentOptionsTpDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsTpDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root. With true, LayoutInflater would return
    // parent, and bind would look inside and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_options_tp_device, parent, false);
    // addView runs before bind, so when attachToParent is true the view is already in parent even
    // if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ScrollView. A container holding it would let every lookup
   * succeed and then fail at the cast.
   */
  @NonNull
  public static FragmentOptionsTpDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // Lookups run in declaration order and the first miss ends the block. For example, with
    // spMatSpec and tvMatLength both absent, only spMatSpec is named.
    missingId: {
      id = R.id.cvCutMode;
      // findChildViewById searches only beneath rootView, never rootView itself. A root that is
      // not a ViewGroup finds nothing, so the message names cvCutMode.
      CardView cvCutMode = ViewBindings.findChildViewById(rootView, id);
      if (cvCutMode == null) {
        break missingId;
      }

      id = R.id.cvGetMachineData;
      CardView cvGetMachineData = ViewBindings.findChildViewById(rootView, id);
      if (cvGetMachineData == null) {
        break missingId;
      }

      id = R.id.cvMatLength;
      CardView cvMatLength = ViewBindings.findChildViewById(rootView, id);
      if (cvMatLength == null) {
        break missingId;
      }

      id = R.id.cvMatSpec;
      CardView cvMatSpec = ViewBindings.findChildViewById(rootView, id);
      if (cvMatSpec == null) {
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

      // The generic return of findChildViewById is cast to EditText on assignment, so a different
      // widget under this id throws ClassCastException here rather than the missing-view
      // exception.
      id = R.id.etMatLength;
      EditText etMatLength = ViewBindings.findChildViewById(rootView, id);
      if (etMatLength == null) {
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

      id = R.id.spCutMode;
      Spinner spCutMode = ViewBindings.findChildViewById(rootView, id);
      if (spCutMode == null) {
        break missingId;
      }

      id = R.id.spMatSpec;
      Spinner spMatSpec = ViewBindings.findChildViewById(rootView, id);
      if (spMatSpec == null) {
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

      id = R.id.tvMatLength;
      TextView tvMatLength = ViewBindings.findChildViewById(rootView, id);
      if (tvMatLength == null) {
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

      // This line is reached only when all 22 views are non-null; the ScrollView cast is the final
      // check and throws ClassCastException for any other root type.
      return new FragmentOptionsTpDeviceBinding((ScrollView) rootView, cvCutMode, cvGetMachineData,
          cvMatLength, cvMatSpec, cvPaperSize, cvPaperType, cvPrintDensity, cvPrintImageMode,
          cvPrintMode, cvPrintPosition, etMatLength, ivDensityAdd, ivDensityReduce, spCutMode,
          spMatSpec, spPaperType, spPrintImageMode, swPrintMode, tvDensityValue, tvMatLength,
          tvMaterialInfo, tvPrintMode);
    }
    // getResourceName gives the id in package:type/entry form for the message; the local name
    // repeats the label name, which Java allows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
