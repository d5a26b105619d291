/*
 * Binds one row of the item_bluetooth_device_list layout, exposing its btConnect button,
 * ivDeviceIcon image and two text views as fields. inflate builds the row and passes its
 * ConstraintLayout root to bind. bind resolves the four ids beneath that root in order and throws
 * a NullPointerException naming the first one that is absent. The fields are final, so a binding
 * stays tied to the row view it was built from.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class ItemBluetoothDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConnect;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSn;

  /**
   * The constructor is private, so only bind creates instances, and each view has been checked for
   * null first.
   */
  private ItemBluetoothDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConnect, @NonNull ImageView ivDeviceIcon, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceSn) {
    this.rootView = rootView;
    this.btConnect = btConnect;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn = tvDeviceSn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes are not resolved against a container; a list
    // adapter would normally pass its parent with attachToParent false through the other overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the row itself. With true, LayoutInflater would return parent, and bind
    // would search inside the container instead.
    View root = inflater.inflate(R.layout.item_bluetooth_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the row's ConstraintLayout. A container holding the row would let the lookups
   * succeed but fail the cast at the end.
   */
  @NonNull
  public static ItemBluetoothDeviceListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // Ids are tried in declaration order, so with both btConnect and tvDeviceSn missing, the
    // message names btConnect.
    missingId: {
      id = R.id.btConnect;
      Button btConnect = ViewBindings.findChildViewById(rootView, id);
      if (btConnect == null) {
        break missingId;
      }

      id = R.id.ivDeviceIcon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceSn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      // This line is reached only with all four views found; the cast then throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemBluetoothDeviceListBinding((ConstraintLayout) rootView, btConnect, ivDeviceIcon,
          tvDeviceName, tvDeviceSn);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
