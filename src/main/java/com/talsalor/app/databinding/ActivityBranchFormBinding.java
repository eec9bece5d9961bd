/*
 * Wraps the branch form layout: inflate builds the view tree from activity_branch_form and hands
 * its root to bind. bind looks up each of the fourteen child views by id and, only when all are
 * present, stores them in public final fields through the private constructor. The first id that
 * cannot be found stops the lookups and becomes a NullPointerException naming that resource, so a
 * caller gets either a binding with every field filled or no binding at all.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * View binding for activity_branch_form.xml
 */
public final class ActivityBranchFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbActive;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etHead;

  @NonNull
  public final EditText etLat;

  @NonNull
  public final EditText etLng;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPincode;

  @NonNull
  public final EditText etRadius;

  @NonNull
  public final EditText etState;

  @NonNull
  public final ProgressBar progress;

  private ActivityBranchFormBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull CheckBox cbActive, @NonNull EditText etAddress, @NonNull EditText etCity,
      @NonNull EditText etCode, @NonNull EditText etHead, @NonNull EditText etLat,
      @NonNull EditText etLng, @NonNull EditText etMobile, @NonNull EditText etName,
      @NonNull EditText etPincode, @NonNull EditText etRadius, @NonNull EditText etState,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cbActive = cbActive;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etCode = etCode;
    this.etHead = etHead;
    this.etLat = etLat;
    this.etLng = etLng;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPincode = etPincode;
    this.etRadius = etRadius;
    this.etState = etState;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBranchFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBranchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching during inflation lets the inflater build layout params
    // from the parent yet still return the layout's own root, which is what bind needs. It also
    // means attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_branch_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBranchFormBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Lookups run in field-name order, so when several views are absent the error names the
      // first one in this list: with et_city and progress both missing, the message names et_city.
      id = R.id.btn_save;
      // findChildViewById is generic, so its result is cast to Button at this assignment; a view
      // of another class under btn_save throws ClassCastException here instead of reaching the
      // null check.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cb_active;
      CheckBox cbActive = ViewBindings.findChildViewById(rootView, id);
      if (cbActive == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      EditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_head;
      EditText etHead = ViewBindings.findChildViewById(rootView, id);
      if (etHead == null) {
        break missingId;
      }

      id = R.id.et_lat;
      EditText etLat = ViewBindings.findChildViewById(rootView, id);
      if (etLat == null) {
        break missingId;
      }

      id = R.id.et_lng;
      EditText etLng = ViewBindings.findChildViewById(rootView, id);
      if (etLng == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pincode;
      EditText etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.et_radius;
      EditText etRadius = ViewBindings.findChildViewById(rootView, id);
      if (etRadius == null) {
        break missingId;
      }

      id = R.id.et_state;
      EditText etState = ViewBindings.findChildViewById(rootView, id);
      if (etState == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, and it runs only after all fourteen
      // lookups succeed, so a missing child is reported before a wrong root type.
      return new ActivityBranchFormBinding((ScrollView) rootView, btnSave, cbActive, etAddress,
          etCity, etCode, etHead, etLat, etLng, etMobile, etName, etPincode, etRadius, etState,
          progress);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in id/et_lat
    // when et_lat was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
