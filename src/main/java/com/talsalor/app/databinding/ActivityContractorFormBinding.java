/*
 * Binds the eighteen named views of the contractor form, whose root is a ScrollView, into final
 * fields: fourteen text inputs, a checkbox, a spinner, a progress bar and the save button. The
 * inflate overloads create the layout and hand its root to bind, which collects every view or
 * throws before an object is built, so callers never hold a partly filled binding.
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
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * Every field is assigned once in the constructor and never changed, so a given binding stays tied
 * to one inflated ScrollView.
 */
public final class ActivityContractorFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbActive;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAgrEnd;

  @NonNull
  public final EditText etAgrStart;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEsic;

  @NonNull
  public final EditText etGst;

  @NonNull
  public final EditText etLicense;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPan;

  @NonNull
  public final EditText etPf;

  @NonNull
  public final EditText etStrength;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spCompliance;

  /**
   * Arguments are positional and most share the type EditText, so the order here must match the
   * call at the end of bind; two swapped inputs would still compile but point fields at the wrong
   * views.
   */
  private ActivityContractorFormBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull CheckBox cbActive, @NonNull EditText etAddress, @NonNull EditText etAgrEnd,
      @NonNull EditText etAgrStart, @NonNull EditText etCode, @NonNull EditText etContact,
      @NonNull EditText etEmail, @NonNull EditText etEsic, @NonNull EditText etGst,
      @NonNull EditText etLicense, @NonNull EditText etMobile, @NonNull EditText etName,
      @NonNull EditText etPan, @NonNull EditText etPf, @NonNull EditText etStrength,
      @NonNull ProgressBar progress, @NonNull Spinner spCompliance) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cbActive = cbActive;
    this.etAddress = etAddress;
    this.etAgrEnd = etAgrEnd;
    this.etAgrStart = etAgrStart;
    this.etCode = etCode;
    this.etContact = etContact;
    this.etEmail = etEmail;
    this.etEsic = etEsic;
    this.etGst = etGst;
    this.etLicense = etLicense;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPan = etPan;
    this.etPf = etPf;
    this.etStrength = etStrength;
    this.progress = progress;
    this.spCompliance = spCompliance;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractorFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached, and its own layout_ attributes are not
    // turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractorFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root that bind expects;
    // the parent, when given, still decides the kind of layout parameters the root gets.
    View root = inflater.inflate(R.layout.activity_contractor_form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractorFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are listed and stop at the first gap: if both et_gst and
    // et_pan are absent, id ends as R.id.et_gst and only that name is reported.
    missingId: {
      id = R.id.btn_save;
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

      id = R.id.et_agr_end;
      EditText etAgrEnd = ViewBindings.findChildViewById(rootView, id);
      if (etAgrEnd == null) {
        break missingId;
      }

      id = R.id.et_agr_start;
      EditText etAgrStart = ViewBindings.findChildViewById(rootView, id);
      if (etAgrStart == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_esic;
      EditText etEsic = ViewBindings.findChildViewById(rootView, id);
      if (etEsic == null) {
        break missingId;
      }

      id = R.id.et_gst;
      EditText etGst = ViewBindings.findChildViewById(rootView, id);
      if (etGst == null) {
        break missingId;
      }

      id = R.id.et_license;
      EditText etLicense = ViewBindings.findChildViewById(rootView, id);
      if (etLicense == null) {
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

      id = R.id.et_pan;
      EditText etPan = ViewBindings.findChildViewById(rootView, id);
      if (etPan == null) {
        break missingId;
      }

      id = R.id.et_pf;
      EditText etPf = ViewBindings.findChildViewById(rootView, id);
      if (etPf == null) {
        break missingId;
      }

      id = R.id.et_strength;
      EditText etStrength = ViewBindings.findChildViewById(rootView, id);
      if (etStrength == null) {
        break missingId;
      }

      // The progress bar is required as well, so a layout without it fails here even if all inputs
      // exist.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sp_compliance;
      Spinner spCompliance = ViewBindings.findChildViewById(rootView, id);
      if (spCompliance == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ScrollView; binding a view of another type throws
      // ClassCastException here, after all eighteen lookups have succeeded.
      return new ActivityContractorFormBinding((ScrollView) rootView, btnSave, cbActive, etAddress,
          etAgrEnd, etAgrStart, etCode, etContact, etEmail, etEsic, etGst, etLicense, etMobile,
          etName, etPan, etPf, etStrength, progress, spCompliance);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
