/*
 * Wraps the fragment_discovery layout: a ConstraintLayout root holding one Switch, five TextViews
 * and two plain Views, each exposed as a non-null field. inflate builds the layout and passes its
 * root to bind, while bind also serves callers that inflated the view themselves. bind checks all
 * eight children before calling the private constructor, so the caller either gets a complete
 * binding or an exception, never a partly filled one.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch swBluetoothDiscovery;

  @NonNull
  public final TextView tvBluetoothDiscovery;

  @NonNull
  public final TextView tvBluetoothDiscoveryHint;

  @NonNull
  public final TextView tvPrinterManage;

  @NonNull
  public final TextView tvPrinterManageHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBluetoothDiscovery;

  @NonNull
  public final View viewPrinterManage;

  /**
   * Kept private so that construction always goes through bind's null checks.
   */
  private FragmentDiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch swBluetoothDiscovery, @NonNull TextView tvBluetoothDiscovery,
      @NonNull TextView tvBluetoothDiscoveryHint, @NonNull TextView tvPrinterManage,
      @NonNull TextView tvPrinterManageHint, @NonNull TextView tvTitle,
      @NonNull View viewBluetoothDiscovery, @NonNull View viewPrinterManage) {
    this.rootView = rootView;
    this.swBluetoothDiscovery = swBluetoothDiscovery;
    this.tvBluetoothDiscovery = tvBluetoothDiscovery;
    this.tvBluetoothDiscoveryHint = tvBluetoothDiscoveryHint;
    this.tvPrinterManage = tvPrinterManage;
    this.tvPrinterManageHint = tvPrinterManageHint;
    this.tvTitle = tvTitle;
    this.viewBluetoothDiscovery = viewBluetoothDiscovery;
    this.viewPrinterManage = viewPrinterManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, leaving it to the caller to place
    // getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the inflated root as the return value. With true,
    // the inflater would hand back the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are tried in the order below, and id is reassigned before each lookup. If
    // sw_bluetooth_discovery and view_printer_manage are both missing, the break happens at the
    // first, so only that name is reported.
    missingId: {
      id = R.id.sw_bluetooth_discovery;
      Switch swBluetoothDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (swBluetoothDiscovery == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_discovery;
      TextView tvBluetoothDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothDiscovery == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_discovery_hint;
      TextView tvBluetoothDiscoveryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothDiscoveryHint == null) {
        break missingId;
      }

      id = R.id.tv_printer_manage;
      TextView tvPrinterManage = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterManage == null) {
        break missingId;
      }

      id = R.id.tv_printer_manage_hint;
      TextView tvPrinterManageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterManageHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bluetooth_discovery;
      View viewBluetoothDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (viewBluetoothDiscovery == null) {
        break missingId;
      }

      id = R.id.view_printer_manage;
      View viewPrinterManage = ViewBindings.findChildViewById(rootView, id);
      if (viewPrinterManage == null) {
        break missingId;
      }

      // Assumes the inflated root is a ConstraintLayout; a different root class throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentDiscoveryBinding((ConstraintLayout) rootView, swBluetoothDiscovery,
          tvBluetoothDiscovery, tvBluetoothDiscoveryHint, tvPrinterManage, tvPrinterManageHint,
          tvTitle, viewBluetoothDiscovery, viewPrinterManage);
    }
    // getResourceName gives the full resource name for the id left by the break, such as one built
    // from the package and tv_title, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
