/*
 * Binds the fragment_support_device layout, whose ConstraintLayout root holds a RecyclerView and a
 * title TextView. inflate builds the tree and passes it to bind. bind looks up both ids beneath
 * the root and throws a NullPointerException naming the first one it cannot find.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class FragmentSupportDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSupportDevice;

  @NonNull
  public final TextView tvTitle;

  private FragmentSupportDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSupportDevice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvSupportDevice = rvSupportDevice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated ConstraintLayout. With true, LayoutInflater would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_support_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // rvSupportDevice is checked before tv_title, so if both are missing the message names
    // rvSupportDevice.
    missingId: {
      id = R.id.rvSupportDevice;
      RecyclerView rvSupportDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvSupportDevice == null) {
        break missingId;
      }

      // The lookup uses the constant R.id.tv_title, whose spelling differs from the field tvTitle;
      // only this constant decides which view is found.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed, so a root of another type
      // throws ClassCastException instead of the missing-view message.
      return new FragmentSupportDeviceBinding((ConstraintLayout) rootView, rvSupportDevice,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
