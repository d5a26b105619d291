/*
 * Wraps the fragment_about layout so callers get its top ConstraintLayout and nine child views as
 * typed, non-null fields instead of looking each one up by id. Callers either go through inflate,
 * which builds the layout and hands the new root to bind, or call bind on a root they already
 * have. bind finds every child first and only then runs the private constructor, so a binding
 * never exists with a view missing.
 */
package com.telmeto.printplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmeto.printplugin.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRecordNumber;

  @NonNull
  public final TextView tvRecordNumberValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionValue;

  @NonNull
  public final View vPrivacyPolicy;

  @NonNull
  public final View viewRecordNumber;

  @NonNull
  public final View viewVersion;

  /**
   * Private so that the only way to get an instance is through bind, which has already checked
   * every argument against null.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRecordNumber,
      @NonNull TextView tvRecordNumberValue, @NonNull TextView tvTitle,
      @NonNull TextView tvVersion, @NonNull TextView tvVersionValue, @NonNull View vPrivacyPolicy,
      @NonNull View viewRecordNumber, @NonNull View viewVersion) {
    this.rootView = rootView;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRecordNumber = tvRecordNumber;
    this.tvRecordNumberValue = tvRecordNumberValue;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvVersionValue = tvVersionValue;
    this.vPrivacyPolicy = vPrivacyPolicy;
    this.viewRecordNumber = viewRecordNumber;
    this.viewVersion = viewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root element's layout_* attributes, and the returned
    // root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater would otherwise return the parent
    // instead of the inflated root that bind needs. A given parent still supplies matching layout
    // params.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // A true flag requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in a fixed order, so the error names only the first one missing. For
    // example, if both tv_title and view_version are absent, id still holds tv_title when the
    // block is left.
    missingId: {
      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_record_number;
      TextView tvRecordNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNumber == null) {
        break missingId;
      }

      id = R.id.tv_record_number_value;
      TextView tvRecordNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNumberValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_value;
      TextView tvVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionValue == null) {
        break missingId;
      }

      id = R.id.v_privacy_policy;
      View vPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.view_record_number;
      View viewRecordNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordNumber == null) {
        break missingId;
      }

      id = R.id.view_version;
      View viewVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewVersion == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentAboutBinding((ConstraintLayout) rootView, tvPrivacyPolicy, tvRecordNumber,
          tvRecordNumberValue, tvTitle, tvVersion, tvVersionValue, vPrivacyPolicy, viewRecordNumber,
          viewVersion);
    }
    // Reached only through a break, never after the return above. The numeric id is turned into
    // its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
