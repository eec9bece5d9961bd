/*
 * Binds the company form layout, rooted at a ScrollView, to twenty-four public fields: a save
 * button, twenty EditText fields, a LinearLayout section, a header TextView and a progress bar.
 * inflate builds the tree from activity_company_form and passes its root to bind. bind resolves
 * every id in alphabetical order of field name and creates the binding only when none is missing.
 * The first absent id ends the search and is reported by resource name in a NullPointerException,
 * so a partly filled binding never exists.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * View binding for activity_company_form.xml
 */
public final class ActivityCompanyFormBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAdminName;

  @NonNull
  public final EditText etAdminPassword;

  @NonNull
  public final EditText etAdminUsername;

  @NonNull
  public final EditText etBillingCycle;

  @NonNull
  public final EditText etCin;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etDistrict;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEsic;

  @NonNull
  public final EditText etGst;

  @NonNull
  public final EditText etLegal;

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
  public final EditText etPlanId;

  @NonNull
  public final EditText etPt;

  @NonNull
  public final EditText etState;

  /**
   * Bound as a LinearLayout, so the view under onboarding_section must be one; a view of any other
   * class fails with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final LinearLayout onboardingSection;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvHeader;

  private ActivityCompanyFormBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull EditText etAddress, @NonNull EditText etAdminName, @NonNull EditText etAdminPassword,
      @NonNull EditText etAdminUsername, @NonNull EditText etBillingCycle, @NonNull EditText etCin,
      @NonNull EditText etContact, @NonNull EditText etDistrict, @NonNull EditText etEmail,
      @NonNull EditText etEsic, @NonNull EditText etGst, @NonNull EditText etLegal,
      @NonNull EditText etLicense, @NonNull EditText etMobile, @NonNull EditText etName,
      @NonNull EditText etPan, @NonNull EditText etPf, @NonNull EditText etPlanId,
      @NonNull EditText etPt, @NonNull EditText etState, @NonNull LinearLayout onboardingSection,
      @NonNull ProgressBar progress, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAddress = etAddress;
    this.etAdminName = etAdminName;
    this.etAdminPassword = etAdminPassword;
    this.etAdminUsername = etAdminUsername;
    this.etBillingCycle = etBillingCycle;
    this.etCin = etCin;
    this.etContact = etContact;
    this.etDistrict = etDistrict;
    this.etEmail = etEmail;
    this.etEsic = etEsic;
    this.etGst = etGst;
    this.etLegal = etLegal;
    this.etLicense = etLicense;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPan = etPan;
    this.etPf = etPf;
    this.etPlanId = etPlanId;
    this.etPt = etPt;
    this.etState = etState;
    this.onboardingSection = onboardingSection;
    this.progress = progress;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view bind received, already cast to ScrollView there.
    return rootView;
  }

  @NonNull
  public static ActivityCompanyFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attaching, so the root has no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params from the parent while still
    // returning the layout root for bind. attachToParent true therefore needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.activity_company_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyFormBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Every id is assigned before its lookup, so a break leaves id naming exactly the view that
      // failed; moving an assignment after its lookup would make the message name the previous
      // view.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_admin_name;
      EditText etAdminName = ViewBindings.findChildViewById(rootView, id);
      if (etAdminName == null) {
        break missingId;
      }

      // If et_admin_password and et_admin_username were both absent, the break here fires first,
      // so only et_admin_password appears in the error.
      id = R.id.et_admin_password;
      EditText etAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (etAdminPassword == null) {
        break missingId;
      }

      id = R.id.et_admin_username;
      EditText etAdminUsername = ViewBindings.findChildViewById(rootView, id);
      if (etAdminUsername == null) {
        break missingId;
      }

      id = R.id.et_billing_cycle;
      EditText etBillingCycle = ViewBindings.findChildViewById(rootView, id);
      if (etBillingCycle == null) {
        break missingId;
      }

      id = R.id.et_cin;
      EditText etCin = ViewBindings.findChildViewById(rootView, id);
      if (etCin == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_district;
      EditText etDistrict = ViewBindings.findChildViewById(rootView, id);
      if (etDistrict == null) {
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

      id = R.id.et_legal;
      EditText etLegal = ViewBindings.findChildViewById(rootView, id);
      if (etLegal == null) {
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

      id = R.id.et_plan_id;
      EditText etPlanId = ViewBindings.findChildViewById(rootView, id);
      if (etPlanId == null) {
        break missingId;
      }

      id = R.id.et_pt;
      EditText etPt = ViewBindings.findChildViewById(rootView, id);
      if (etPt == null) {
        break missingId;
      }

      id = R.id.et_state;
      EditText etState = ViewBindings.findChildViewById(rootView, id);
      if (etState == null) {
        break missingId;
      }

      id = R.id.onboarding_section;
      // The generic lookup casts to LinearLayout at this assignment, so a wrongly typed view
      // throws ClassCastException before the null check runs.
      LinearLayout onboardingSection = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSection == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all twenty-four lookups pass, so a missing child is
      // reported ahead of a wrong root type.
      return new ActivityCompanyFormBinding((ScrollView) rootView, btnSave, etAddress, etAdminName,
          etAdminPassword, etAdminUsername, etBillingCycle, etCin, etContact, etDistrict, etEmail,
          etEsic, etGst, etLegal, etLicense, etMobile, etName, etPan, etPf, etPlanId, etPt, etState,
          onboardingSection, progress, tvHeader);
    }
    // The name comes back in package:type/entry form, for example one ending in id/tv_header when
    // only the header is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
