/*
 * Gives the employee form screen typed, non-null references to 68 views of the
 * activity_employee_form layout plus its ScrollView root. Calls flow one way: either inflate
 * overload builds the view tree and passes its root to bind. bind then looks up every required
 * child by id and hands them all to the private constructor, which stores them in final fields.
 * bind checks each lookup in a fixed order and stops at the first one that finds nothing, throwing
 * a NullPointerException that names that id. No partly filled binding is ever returned. The fields
 * point at the views in the live tree, so changing a field's view changes what the screen shows.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * Holds one reference per bound view. The only ways to get an instance are inflate and bind. Each
 * field is final and set once, so a binding stays tied to the single view tree it was created
 * from; binding a second tree needs a second bind call.
 */
public final class ActivityEmployeeFormBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts the incoming view to
   * ScrollView, so the layout's top element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * First of seven Button fields, btnDelete through btnUnlock. Like every field here, none can be
   * null: bind only reaches the constructor after each lookup has returned a view.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnLock;

  @NonNull
  public final Button btnSaveBank;

  @NonNull
  public final Button btnSaveEmployment;

  @NonNull
  public final Button btnSavePersonal;

  @NonNull
  public final Button btnSaveSalary;

  @NonNull
  public final Button btnUnlock;

  /**
   * The only CheckBox in the binding, found under R.id.cb_active.
   */
  @NonNull
  public final CheckBox cbActive;

  /**
   * First of 38 EditText fields, etAadhaar through etWageRate. Each refers to the field inside the
   * inflated tree rather than a copy, so reading its text gives what is currently on screen.
   */
  @NonNull
  public final EditText etAadhaar;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAdvanceEmi;

  @NonNull
  public final EditText etBankAccount;

  @NonNull
  public final EditText etBankBranch;

  @NonNull
  public final EditText etBankName;

  @NonNull
  public final EditText etBasic;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etConveyance;

  @NonNull
  public final EditText etCurPin;

  @NonNull
  public final EditText etCurState;

  @NonNull
  public final EditText etDob;

  @NonNull
  public final EditText etDoj;

  @NonNull
  public final EditText etDol;

  @NonNull
  public final EditText etEffectiveFrom;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmergency;

  @NonNull
  public final EditText etEsic;

  @NonNull
  public final EditText etFather;

  @NonNull
  public final EditText etHra;

  @NonNull
  public final EditText etIfsc;

  @NonNull
  public final EditText etLoanEmi;

  @NonNull
  public final EditText etMedical;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etMother;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNationality;

  @NonNull
  public final EditText etOtherAllowance;

  @NonNull
  public final EditText etOtherDeduct;

  @NonNull
  public final EditText etPan;

  @NonNull
  public final EditText etPermAddress;

  @NonNull
  public final EditText etPermPin;

  @NonNull
  public final EditText etPermState;

  @NonNull
  public final EditText etReligion;

  @NonNull
  public final EditText etSpecial;

  @NonNull
  public final EditText etTds;

  @NonNull
  public final EditText etUan;

  @NonNull
  public final EditText etWageRate;

  /**
   * LinearLayout found under R.id.ll_matrix_managers. Its type is the only thing this code fixes
   * about it; children added to it at run time become part of the shown tree under the ScrollView.
   */
  @NonNull
  public final LinearLayout llMatrixManagers;

  /**
   * The only ProgressBar, found under R.id.progress.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * First of four LinearLayout section fields: sectionActions, sectionBank, sectionEmployment and
   * sectionSalary. Because each is a container, changing its visibility affects every child view
   * inside it at once.
   */
  @NonNull
  public final LinearLayout sectionActions;

  @NonNull
  public final LinearLayout sectionBank;

  @NonNull
  public final LinearLayout sectionEmployment;

  @NonNull
  public final LinearLayout sectionSalary;

  /**
   * First of 14 Spinner fields, spBlood through spSkill. Nothing here gives them items; they are
   * returned as they were inflated.
   */
  @NonNull
  public final Spinner spBlood;

  @NonNull
  public final Spinner spBranch;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spContractor;

  @NonNull
  public final Spinner spDepartment;

  @NonNull
  public final Spinner spDesignation;

  @NonNull
  public final Spinner spEmpType;

  @NonNull
  public final Spinner spGender;

  @NonNull
  public final Spinner spManager;

  @NonNull
  public final Spinner spMarital;

  @NonNull
  public final Spinner spSalaryType;

  @NonNull
  public final Spinner spShift;

  @NonNull
  public final Spinner spSite;

  @NonNull
  public final Spinner spSkill;

  /**
   * First of two TextView fields; tvLockStatus follows.
   */
  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLockStatus;

  /**
   * Private, so bind is the only caller. The 68 parameters after rootView keep the order of the
   * field declarations. Many share a type, so swapping two EditText or Spinner arguments in the
   * call inside bind would still compile but would silently bind the wrong views to the fields.
   */
  private ActivityEmployeeFormBinding(@NonNull ScrollView rootView, @NonNull Button btnDelete,
      @NonNull Button btnLock, @NonNull Button btnSaveBank, @NonNull Button btnSaveEmployment,
      @NonNull Button btnSavePersonal, @NonNull Button btnSaveSalary, @NonNull Button btnUnlock,
      @NonNull CheckBox cbActive, @NonNull EditText etAadhaar, @NonNull EditText etAddress,
      @NonNull EditText etAdvanceEmi, @NonNull EditText etBankAccount,
      @NonNull EditText etBankBranch, @NonNull EditText etBankName, @NonNull EditText etBasic,
      @NonNull EditText etCode, @NonNull EditText etConveyance, @NonNull EditText etCurPin,
      @NonNull EditText etCurState, @NonNull EditText etDob, @NonNull EditText etDoj,
      @NonNull EditText etDol, @NonNull EditText etEffectiveFrom, @NonNull EditText etEmail,
      @NonNull EditText etEmergency, @NonNull EditText etEsic, @NonNull EditText etFather,
      @NonNull EditText etHra, @NonNull EditText etIfsc, @NonNull EditText etLoanEmi,
      @NonNull EditText etMedical, @NonNull EditText etMobile, @NonNull EditText etMother,
      @NonNull EditText etName, @NonNull EditText etNationality, @NonNull EditText etOtherAllowance,
      @NonNull EditText etOtherDeduct, @NonNull EditText etPan, @NonNull EditText etPermAddress,
      @NonNull EditText etPermPin, @NonNull EditText etPermState, @NonNull EditText etReligion,
      @NonNull EditText etSpecial, @NonNull EditText etTds, @NonNull EditText etUan,
      @NonNull EditText etWageRate, @NonNull LinearLayout llMatrixManagers,
      @NonNull ProgressBar progress, @NonNull LinearLayout sectionActions,
      @NonNull LinearLayout sectionBank, @NonNull LinearLayout sectionEmployment,
      @NonNull LinearLayout sectionSalary, @NonNull Spinner spBlood, @NonNull Spinner spBranch,
      @NonNull Spinner spCategory, @NonNull Spinner spContractor, @NonNull Spinner spDepartment,
      @NonNull Spinner spDesignation, @NonNull Spinner spEmpType, @NonNull Spinner spGender,
      @NonNull Spinner spManager, @NonNull Spinner spMarital, @NonNull Spinner spSalaryType,
      @NonNull Spinner spShift, @NonNull Spinner spSite, @NonNull Spinner spSkill,
      @NonNull TextView tvHeader, @NonNull TextView tvLockStatus) {
    // Stored as the exact ScrollView passed in, which is the same object bind received, so getRoot
    // returns the tree's real root.
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnLock = btnLock;
    this.btnSaveBank = btnSaveBank;
    this.btnSaveEmployment = btnSaveEmployment;
    this.btnSavePersonal = btnSavePersonal;
    this.btnSaveSalary = btnSaveSalary;
    this.btnUnlock = btnUnlock;
    this.cbActive = cbActive;
    this.etAadhaar = etAadhaar;
    this.etAddress = etAddress;
    this.etAdvanceEmi = etAdvanceEmi;
    this.etBankAccount = etBankAccount;
    this.etBankBranch = etBankBranch;
    this.etBankName = etBankName;
    this.etBasic = etBasic;
    this.etCode = etCode;
    this.etConveyance = etConveyance;
    this.etCurPin = etCurPin;
    this.etCurState = etCurState;
    this.etDob = etDob;
    this.etDoj = etDoj;
    this.etDol = etDol;
    this.etEffectiveFrom = etEffectiveFrom;
    this.etEmail = etEmail;
    this.etEmergency = etEmergency;
    this.etEsic = etEsic;
    this.etFather = etFather;
    this.etHra = etHra;
    this.etIfsc = etIfsc;
    this.etLoanEmi = etLoanEmi;
    this.etMedical = etMedical;
    this.etMobile = etMobile;
    this.etMother = etMother;
    this.etName = etName;
    this.etNationality = etNationality;
    this.etOtherAllowance = etOtherAllowance;
    this.etOtherDeduct = etOtherDeduct;
    this.etPan = etPan;
    this.etPermAddress = etPermAddress;
    this.etPermPin = etPermPin;
    this.etPermState = etPermState;
    this.etReligion = etReligion;
    this.etSpecial = etSpecial;
    this.etTds = etTds;
    this.etUan = etUan;
    this.etWageRate = etWageRate;
    this.llMatrixManagers = llMatrixManagers;
    this.progress = progress;
    this.sectionActions = sectionActions;
    this.sectionBank = sectionBank;
    this.sectionEmployment = sectionEmployment;
    this.sectionSalary = sectionSalary;
    this.spBlood = spBlood;
    this.spBranch = spBranch;
    this.spCategory = spCategory;
    this.spContractor = spContractor;
    this.spDepartment = spDepartment;
    this.spDesignation = spDesignation;
    this.spEmpType = spEmpType;
    this.spGender = spGender;
    this.spManager = spManager;
    this.spMarital = spMarital;
    this.spSalaryType = spSalaryType;
    this.spShift = spShift;
    this.spSite = spSite;
    this.spSkill = spSkill;
    this.tvHeader = tvHeader;
    this.tvLockStatus = tvLockStatus;
  }

  /**
   * Returns the ScrollView type rather than the plain View that ViewBinding declares. Callers can
   * use scroll methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. The root is built
   * without layout params from any parent and is not added to any ViewGroup.
   */
  @NonNull
  public static ActivityEmployeeFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the method calls
   * parent.addView on it directly. With a null parent and false, only the view tree is built and
   * bound.
   */
  @NonNull
  public static ActivityEmployeeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller wants attaching. With false,
    // LayoutInflater returns the inflated root itself instead of the parent, so the value passed
    // to bind is the ScrollView whose children are searched. The parent, if given, is still passed
    // so the inflater can build layout params for the root.
    View root = inflater.inflate(R.layout.activity_employee_form, parent, false);
    // Attaching is done by hand after inflation so the returned root stays the ScrollView in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to parent. If a required view is
    // missing, the exception is thrown with the root still attached.
    return bind(root);
  }

  /**
   * Public so a caller that inflated the layout another way can bind an existing tree. The passed
   * view must be the layout's ScrollView root; any other view fails at the cast after all lookups.
   * All 68 children are looked up in a fixed order, each one checked before the next.
   */
  @NonNull
  public static ActivityEmployeeFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A labeled block rather than a method: the success path returns from inside the block, so
    // control reaches the code after it only through a break. Reaching that code means exactly one
    // lookup came back empty.
    missingId: {
      // Lookups run in the order of the field names. If both et_pan and sp_site were absent, only
      // et_pan would be named in the error, because the break at et_pan skips the sp_site lookup.
      id = R.id.btn_delete;
      // findChildViewById searches the views under rootView for this id and returns null when none
      // matches. Its result is cast to the declared local type: a view with this id but a
      // different class throws ClassCastException here instead of taking the missing-view path.
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      Button btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_save_bank;
      Button btnSaveBank = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveBank == null) {
        break missingId;
      }

      id = R.id.btn_save_employment;
      Button btnSaveEmployment = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEmployment == null) {
        break missingId;
      }

      id = R.id.btn_save_personal;
      Button btnSavePersonal = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePersonal == null) {
        break missingId;
      }

      id = R.id.btn_save_salary;
      Button btnSaveSalary = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSalary == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.cb_active;
      CheckBox cbActive = ViewBindings.findChildViewById(rootView, id);
      if (cbActive == null) {
        break missingId;
      }

      // The 38 EditText lookups start here and run through et_wage_rate. Each needs a distinct id
      // in the layout, or the same view would be bound to two fields.
      id = R.id.et_aadhaar;
      EditText etAadhaar = ViewBindings.findChildViewById(rootView, id);
      if (etAadhaar == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_advance_emi;
      EditText etAdvanceEmi = ViewBindings.findChildViewById(rootView, id);
      if (etAdvanceEmi == null) {
        break missingId;
      }

      id = R.id.et_bank_account;
      EditText etBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (etBankAccount == null) {
        break missingId;
      }

      id = R.id.et_bank_branch;
      EditText etBankBranch = ViewBindings.findChildViewById(rootView, id);
      if (etBankBranch == null) {
        break missingId;
      }

      id = R.id.et_bank_name;
      EditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.et_basic;
      EditText etBasic = ViewBindings.findChildViewById(rootView, id);
      if (etBasic == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_conveyance;
      EditText etConveyance = ViewBindings.findChildViewById(rootView, id);
      if (etConveyance == null) {
        break missingId;
      }

      id = R.id.et_cur_pin;
      EditText etCurPin = ViewBindings.findChildViewById(rootView, id);
      if (etCurPin == null) {
        break missingId;
      }

      id = R.id.et_cur_state;
      EditText etCurState = ViewBindings.findChildViewById(rootView, id);
      if (etCurState == null) {
        break missingId;
      }

      id = R.id.et_dob;
      EditText etDob = ViewBindings.findChildViewById(rootView, id);
      if (etDob == null) {
        break missingId;
      }

      id = R.id.et_doj;
      EditText etDoj = ViewBindings.findChildViewById(rootView, id);
      if (etDoj == null) {
        break missingId;
      }

      id = R.id.et_dol;
      EditText etDol = ViewBindings.findChildViewById(rootView, id);
      if (etDol == null) {
        break missingId;
      }

      id = R.id.et_effective_from;
      EditText etEffectiveFrom = ViewBindings.findChildViewById(rootView, id);
      if (etEffectiveFrom == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_emergency;
      EditText etEmergency = ViewBindings.findChildViewById(rootView, id);
      if (etEmergency == null) {
        break missingId;
      }

      id = R.id.et_esic;
      EditText etEsic = ViewBindings.findChildViewById(rootView, id);
      if (etEsic == null) {
        break missingId;
      }

      id = R.id.et_father;
      EditText etFather = ViewBindings.findChildViewById(rootView, id);
      if (etFather == null) {
        break missingId;
      }

      id = R.id.et_hra;
      EditText etHra = ViewBindings.findChildViewById(rootView, id);
      if (etHra == null) {
        break missingId;
      }

      id = R.id.et_ifsc;
      EditText etIfsc = ViewBindings.findChildViewById(rootView, id);
      if (etIfsc == null) {
        break missingId;
      }

      id = R.id.et_loan_emi;
      EditText etLoanEmi = ViewBindings.findChildViewById(rootView, id);
      if (etLoanEmi == null) {
        break missingId;
      }

      id = R.id.et_medical;
      EditText etMedical = ViewBindings.findChildViewById(rootView, id);
      if (etMedical == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_mother;
      EditText etMother = ViewBindings.findChildViewById(rootView, id);
      if (etMother == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_nationality;
      EditText etNationality = ViewBindings.findChildViewById(rootView, id);
      if (etNationality == null) {
        break missingId;
      }

      id = R.id.et_other_allowance;
      EditText etOtherAllowance = ViewBindings.findChildViewById(rootView, id);
      if (etOtherAllowance == null) {
        break missingId;
      }

      id = R.id.et_other_deduct;
      EditText etOtherDeduct = ViewBindings.findChildViewById(rootView, id);
      if (etOtherDeduct == null) {
        break missingId;
      }

      id = R.id.et_pan;
      EditText etPan = ViewBindings.findChildViewById(rootView, id);
      if (etPan == null) {
        break missingId;
      }

      id = R.id.et_perm_address;
      EditText etPermAddress = ViewBindings.findChildViewById(rootView, id);
      if (etPermAddress == null) {
        break missingId;
      }

      id = R.id.et_perm_pin;
      EditText etPermPin = ViewBindings.findChildViewById(rootView, id);
      if (etPermPin == null) {
        break missingId;
      }

      id = R.id.et_perm_state;
      EditText etPermState = ViewBindings.findChildViewById(rootView, id);
      if (etPermState == null) {
        break missingId;
      }

      id = R.id.et_religion;
      EditText etReligion = ViewBindings.findChildViewById(rootView, id);
      if (etReligion == null) {
        break missingId;
      }

      id = R.id.et_special;
      EditText etSpecial = ViewBindings.findChildViewById(rootView, id);
      if (etSpecial == null) {
        break missingId;
      }

      id = R.id.et_tds;
      EditText etTds = ViewBindings.findChildViewById(rootView, id);
      if (etTds == null) {
        break missingId;
      }

      id = R.id.et_uan;
      EditText etUan = ViewBindings.findChildViewById(rootView, id);
      if (etUan == null) {
        break missingId;
      }

      id = R.id.et_wage_rate;
      EditText etWageRate = ViewBindings.findChildViewById(rootView, id);
      if (etWageRate == null) {
        break missingId;
      }

      // Container lookups follow: ll_matrix_managers, then the progress bar, then the four section
      // layouts.
      id = R.id.ll_matrix_managers;
      LinearLayout llMatrixManagers = ViewBindings.findChildViewById(rootView, id);
      if (llMatrixManagers == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The four section containers are required like any leaf view. Removing one from the layout
      // breaks binding for the whole screen, not just that section.
      id = R.id.section_actions;
      LinearLayout sectionActions = ViewBindings.findChildViewById(rootView, id);
      if (sectionActions == null) {
        break missingId;
      }

      id = R.id.section_bank;
      LinearLayout sectionBank = ViewBindings.findChildViewById(rootView, id);
      if (sectionBank == null) {
        break missingId;
      }

      id = R.id.section_employment;
      LinearLayout sectionEmployment = ViewBindings.findChildViewById(rootView, id);
      if (sectionEmployment == null) {
        break missingId;
      }

      id = R.id.section_salary;
      LinearLayout sectionSalary = ViewBindings.findChildViewById(rootView, id);
      if (sectionSalary == null) {
        break missingId;
      }

      // The 14 Spinner lookups begin here and end at sp_skill.
      id = R.id.sp_blood;
      Spinner spBlood = ViewBindings.findChildViewById(rootView, id);
      if (spBlood == null) {
        break missingId;
      }

      id = R.id.sp_branch;
      Spinner spBranch = ViewBindings.findChildViewById(rootView, id);
      if (spBranch == null) {
        break missingId;
      }

      id = R.id.sp_category;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.sp_contractor;
      Spinner spContractor = ViewBindings.findChildViewById(rootView, id);
      if (spContractor == null) {
        break missingId;
      }

      id = R.id.sp_department;
      Spinner spDepartment = ViewBindings.findChildViewById(rootView, id);
      if (spDepartment == null) {
        break missingId;
      }

      id = R.id.sp_designation;
      Spinner spDesignation = ViewBindings.findChildViewById(rootView, id);
      if (spDesignation == null) {
        break missingId;
      }

      id = R.id.sp_emp_type;
      Spinner spEmpType = ViewBindings.findChildViewById(rootView, id);
      if (spEmpType == null) {
        break missingId;
      }

      id = R.id.sp_gender;
      Spinner spGender = ViewBindings.findChildViewById(rootView, id);
      if (spGender == null) {
        break missingId;
      }

      id = R.id.sp_manager;
      Spinner spManager = ViewBindings.findChildViewById(rootView, id);
      if (spManager == null) {
        break missingId;
      }

      id = R.id.sp_marital;
      Spinner spMarital = ViewBindings.findChildViewById(rootView, id);
      if (spMarital == null) {
        break missingId;
      }

      id = R.id.sp_salary_type;
      Spinner spSalaryType = ViewBindings.findChildViewById(rootView, id);
      if (spSalaryType == null) {
        break missingId;
      }

      id = R.id.sp_shift;
      Spinner spShift = ViewBindings.findChildViewById(rootView, id);
      if (spShift == null) {
        break missingId;
      }

      id = R.id.sp_site;
      Spinner spSite = ViewBindings.findChildViewById(rootView, id);
      if (spSite == null) {
        break missingId;
      }

      id = R.id.sp_skill;
      Spinner spSkill = ViewBindings.findChildViewById(rootView, id);
      if (spSkill == null) {
        break missingId;
      }

      // The last two lookups are the TextViews. Once tv_lock_status is found, every required id
      // has resolved.
      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Final check. Passing it is the only way to reach the constructor call below.
      id = R.id.tv_lock_status;
      TextView tvLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLockStatus == null) {
        break missingId;
      }

      // Reached only when all 68 lookups found a view. The ScrollView cast runs last, so a wrong
      // root type surfaces only after every child id was found. The argument list must stay in the
      // constructor's parameter order.
      return new ActivityEmployeeFormBinding((ScrollView) rootView, btnDelete, btnLock, btnSaveBank,
          btnSaveEmployment, btnSavePersonal, btnSaveSalary, btnUnlock, cbActive, etAadhaar,
          etAddress, etAdvanceEmi, etBankAccount, etBankBranch, etBankName, etBasic, etCode,
          etConveyance, etCurPin, etCurState, etDob, etDoj, etDol, etEffectiveFrom, etEmail,
          etEmergency, etEsic, etFather, etHra, etIfsc, etLoanEmi, etMedical, etMobile, etMother,
          etName, etNationality, etOtherAllowance, etOtherDeduct, etPan, etPermAddress, etPermPin,
          etPermState, etReligion, etSpecial, etTds, etUan, etWageRate, llMatrixManagers, progress,
          sectionActions, sectionBank, sectionEmployment, sectionSalary, spBlood, spBranch,
          spCategory, spContractor, spDepartment, spDesignation, spEmpType, spGender, spManager,
          spMarital, spSalaryType, spShift, spSite, spSkill, tvHeader, tvLockStatus);
    }
    // id always holds the R.id value of the lookup that failed, because it is assigned before each
    // find. getResourceName can therefore resolve it, giving a name such as
    // "com.talsalor.app:id/et_pan" for the message. Only the first missing view is reported; lookups
    // after it are never run.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind and both inflate
    // overloads: callers never get a binding with a null field. The message joins the fixed prefix
    // with the resolved name, for example "Missing required view with ID:
    // com.talsalor.app:id/sp_site" when that spinner is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
