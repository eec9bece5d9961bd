/*
 * Shows one screen that creates a new employee or edits an existing one through the ApiClient
 * service. onCreate binds the views, fills the fixed spinners, sets the visible cards from
 * employeeId, and then loads the lookup lists and managers before it fetches the record. That
 * order matters, because applyToForm maps stored ids to spinner positions through those lists.
 * Each card's save handler builds its payload from the current widgets and sends it through
 * runWithProgress, which shows the server's message or the error as a toast. The first personal
 * save in new mode sets employeeId, and every later call depends on it.
 */
package com.talsalor.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.talsalor.app.R
import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.BankPayload
import com.talsalor.app.api.models.EmployeeFull
import com.talsalor.app.api.models.EmployeeManager
import com.talsalor.app.api.models.EmploymentPayload
import com.talsalor.app.api.models.LookupOption
import com.talsalor.app.api.models.ManagerOption
import com.talsalor.app.api.models.PersonalPayload
import com.talsalor.app.api.models.SalaryPayload
import com.talsalor.app.utils.Dates
import com.talsalor.app.utils.RoleGuard
import com.talsalor.app.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single Activity for Add + Edit of an employee.
 *
 * Save flow differs with mode:
 *   - new (employeeId == 0)  → create with the personal payload; success
 *                              returns the new id and the screen flips
 *                              into edit mode so the user can fill
 *                              employment / bank / salary.
 *   - edit (employeeId != 0) → each card (personal, employment, bank,
 *                              salary) is saved with its own request.
 */
class EmployeeFormActivity : AppCompatActivity() {

    /**
     * Zero means new mode. onCreate sets it from the "id" extra, and savePersonal replaces it with
     * the id the create response returns. Every save, lock, unlock and delete call sends this
     * value.
     */
    internal var employeeId: Int = 0
    /**
     * Holds the employee record from the most recent successful loadEmployee call.
     */
    private var loaded: EmployeeFull? = null

    /**
     * Shows "New Employee", "Loading…" or "code · name", depending on mode and load state.
     */
    private lateinit var tvHeader: TextView
    /**
     * Visible only while the details are locked. applyToForm, lock and unlock toggle it.
     */
    private lateinit var tvLockStatus: TextView
    private lateinit var progress: ProgressBar

    // Personal
    private lateinit var etCode: EditText
    private lateinit var etName: EditText
    private lateinit var etFather: EditText
    private lateinit var etMother: EditText
    private lateinit var spGender: Spinner
    private lateinit var etDob: EditText
    private lateinit var etMobile: EditText
    private lateinit var etEmail: EditText

    // Identity
    private lateinit var etAadhaar: EditText
    private lateinit var etPan: EditText
    private lateinit var etUan: EditText
    private lateinit var etEsic: EditText
    private lateinit var spBlood: Spinner
    private lateinit var spMarital: Spinner
    private lateinit var spCategory: Spinner
    private lateinit var etReligion: EditText
    private lateinit var etNationality: EditText

    // Address
    private lateinit var etAddress: EditText
    private lateinit var etCurState: EditText
    private lateinit var etCurPin: EditText
    private lateinit var etPermAddress: EditText
    private lateinit var etPermState: EditText
    private lateinit var etPermPin: EditText
    private lateinit var etEmergency: EditText

    // Employment
    private lateinit var spDepartment: Spinner
    private lateinit var spDesignation: Spinner
    private lateinit var spShift: Spinner
    private lateinit var spBranch: Spinner
    private lateinit var spSite: Spinner
    private lateinit var spContractor: Spinner
    private lateinit var spManager: Spinner
    private lateinit var etDoj: EditText
    private lateinit var etDol: EditText
    private lateinit var spEmpType: Spinner
    private lateinit var spSkill: Spinner
    private lateinit var cbActive: CheckBox

    // Matrix reporting managers (multi-select) — built dynamically once
    // the managers list lookup returns.
    private lateinit var llMatrixManagers: LinearLayout

    // Bank
    private lateinit var etBankName: EditText
    private lateinit var etBankAccount: EditText
    private lateinit var etIfsc: EditText
    private lateinit var etBankBranch: EditText

    // Salary — fixed components plus monthly recurring deductions.
    private lateinit var spSalaryType: Spinner
    private lateinit var etWageRate: EditText
    private lateinit var etEffectiveFrom: EditText
    private lateinit var etBasic: EditText
    private lateinit var etHra: EditText
    private lateinit var etConveyance: EditText
    private lateinit var etSpecial: EditText
    private lateinit var etMedical: EditText
    private lateinit var etOtherAllowance: EditText
    private lateinit var etTds: EditText
    private lateinit var etLoanEmi: EditText
    private lateinit var etAdvanceEmi: EditText
    private lateinit var etOtherDeduct: EditText

    // Actions
    private lateinit var btnSavePersonal: Button
    private lateinit var btnSaveEmployment: Button
    private lateinit var btnSaveBank: Button
    private lateinit var btnSaveSalary: Button
    private lateinit var btnLock: Button
    private lateinit var btnUnlock: Button
    private lateinit var btnDelete: Button
    private lateinit var sectionEmployment: LinearLayout
    private lateinit var sectionBank: LinearLayout
    private lateinit var sectionSalary: LinearLayout
    private lateinit var sectionActions: LinearLayout

    /**
     * Each list's order is the spinner's position order. Save handlers map selectedItemPosition
     * back through the same list with getOrNull, so a position and its value always come from one
     * index.
     */
    private val genders     = listOf("male", "female", "other")
    private val maritals    = listOf("single", "married", "divorced", "widowed")
    /**
     * The leading empty entry is the "no value" choice. It is shown as "—" and sent as null.
     */
    private val categories  = listOf("", "General", "OBC", "SC", "ST", "EWS", "Minority")
    /**
     * Same empty first slot as categories: shown as "—", sent as null.
     */
    private val bloodGroups = listOf("", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-")
    private val empTypes    = listOf("permanent", "contractual", "fixed_term", "apprentice", "casual")
    private val skills      = listOf("unskilled", "semi_skilled", "skilled", "highly_skilled")
    private val salaryTypes = listOf("monthly", "daily", "hourly", "piece_rate")

    // Loaded lookups — populated when the lookup calls return.
    private var departments: List<LookupOption> = emptyList()
    private var designations: List<LookupOption> = emptyList()
    private var shifts: List<LookupOption> = emptyList()
    private var branches: List<LookupOption> = emptyList()
    private var sites: List<LookupOption> = emptyList()
    private var contractors: List<LookupOption> = emptyList()
    /**
     * Each id here keys a checkbox in matrixCheckboxes and indexes the primary-manager spinner.
     */
    private var managers: List<ManagerOption> = emptyList()

    // Matrix-manager grid keyed by manager id. LinkedHashMap keeps the
    // order the managers list came in.
    private val matrixCheckboxes = LinkedHashMap<Int, CheckBox>()

    /**
     * The order is needed. bindViews must set every lateinit field before the other calls touch
     * them. The fixed spinners need adapters before applyToForm selects in them. The lookups must
     * be loaded before the record so that selectLookup can find the stored ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_form)
        // If the extra is absent the value falls back to 0, so the screen opens in new mode.
        employeeId = intent.getIntExtra("id", 0)
        bindViews()
        wireSpinners()
        wireButtons()
        applyMode()
        loadLookupsThenMaybeRecord()
    }

    /**
     * Assigns every lateinit view field. Any field missed here throws
     * UninitializedPropertyAccessException on first use.
     */
    private fun bindViews() {
        tvHeader        = findViewById(R.id.tv_header)
        tvLockStatus    = findViewById(R.id.tv_lock_status)
        progress        = findViewById(R.id.progress)

        etCode          = findViewById(R.id.et_code)
        etName          = findViewById(R.id.et_name)
        etFather        = findViewById(R.id.et_father)
        etMother        = findViewById(R.id.et_mother)
        spGender        = findViewById(R.id.sp_gender)
        etDob           = findViewById(R.id.et_dob)
        // Attached here with no value. applyToForm calls attachPicker again with the stored date
        // once the record arrives.
        Dates.attachPicker(etDob, this)
        etMobile        = findViewById(R.id.et_mobile)
        etEmail         = findViewById(R.id.et_email)

        etAadhaar       = findViewById(R.id.et_aadhaar)
        etPan           = findViewById(R.id.et_pan)
        etUan           = findViewById(R.id.et_uan)
        etEsic          = findViewById(R.id.et_esic)
        spBlood         = findViewById(R.id.sp_blood)
        spMarital       = findViewById(R.id.sp_marital)
        spCategory      = findViewById(R.id.sp_category)
        etReligion      = findViewById(R.id.et_religion)
        etNationality   = findViewById(R.id.et_nationality)

        etAddress       = findViewById(R.id.et_address)
        etCurState      = findViewById(R.id.et_cur_state)
        etCurPin        = findViewById(R.id.et_cur_pin)
        etPermAddress   = findViewById(R.id.et_perm_address)
        etPermState     = findViewById(R.id.et_perm_state)
        etPermPin       = findViewById(R.id.et_perm_pin)
        etEmergency     = findViewById(R.id.et_emergency)

        btnSavePersonal = findViewById(R.id.btn_save_personal)

        sectionEmployment = findViewById(R.id.section_employment)
        spDepartment    = findViewById(R.id.sp_department)
        spDesignation   = findViewById(R.id.sp_designation)
        spShift         = findViewById(R.id.sp_shift)
        spBranch        = findViewById(R.id.sp_branch)
        spSite          = findViewById(R.id.sp_site)
        spContractor    = findViewById(R.id.sp_contractor)
        spManager       = findViewById(R.id.sp_manager)
        llMatrixManagers = findViewById(R.id.ll_matrix_managers)
        etDoj           = findViewById(R.id.et_doj)
        etDol           = findViewById(R.id.et_dol)
        Dates.attachPicker(etDoj, this)
        Dates.attachPicker(etDol, this)
        spEmpType       = findViewById(R.id.sp_emp_type)
        spSkill         = findViewById(R.id.sp_skill)
        cbActive        = findViewById(R.id.cb_active)
        btnSaveEmployment = findViewById(R.id.btn_save_employment)

        sectionBank     = findViewById(R.id.section_bank)
        etBankName      = findViewById(R.id.et_bank_name)
        etBankAccount   = findViewById(R.id.et_bank_account)
        etIfsc          = findViewById(R.id.et_ifsc)
        etBankBranch    = findViewById(R.id.et_bank_branch)
        btnSaveBank     = findViewById(R.id.btn_save_bank)

        sectionSalary   = findViewById(R.id.section_salary)
        spSalaryType    = findViewById(R.id.sp_salary_type)
        etWageRate      = findViewById(R.id.et_wage_rate)
        etEffectiveFrom = findViewById(R.id.et_effective_from)
        Dates.attachPicker(etEffectiveFrom, this)
        etBasic         = findViewById(R.id.et_basic)
        etHra           = findViewById(R.id.et_hra)
        etConveyance    = findViewById(R.id.et_conveyance)
        etSpecial       = findViewById(R.id.et_special)
        etMedical       = findViewById(R.id.et_medical)
        etOtherAllowance = findViewById(R.id.et_other_allowance)
        etTds           = findViewById(R.id.et_tds)
        etLoanEmi       = findViewById(R.id.et_loan_emi)
        etAdvanceEmi    = findViewById(R.id.et_advance_emi)
        etOtherDeduct   = findViewById(R.id.et_other_deduct)
        btnSaveSalary   = findViewById(R.id.btn_save_salary)

        sectionActions  = findViewById(R.id.section_actions)
        btnLock         = findViewById(R.id.btn_lock)
        btnUnlock       = findViewById(R.id.btn_unlock)
        btnDelete       = findViewById(R.id.btn_delete)
    }

    /**
     * Only the fixed-value spinners get adapters here. The lookup spinners get theirs after the
     * network lists load.
     */
    private fun wireSpinners() {
        spGender.adapter   = simpleAdapter(genders)
        spMarital.adapter  = simpleAdapter(maritals)
        // The display list only swaps "" for "—" and keeps the order, so position 0 still maps to
        // categories[0] when saving.
        spCategory.adapter = simpleAdapter(categories.map { it.ifEmpty { "—" } })
        spBlood.adapter    = simpleAdapter(bloodGroups.map { it.ifEmpty { "—" } })
        spEmpType.adapter  = simpleAdapter(empTypes)
        spSkill.adapter    = simpleAdapter(skills)
        spSalaryType.adapter = simpleAdapter(salaryTypes)
    }

    /**
     * Shared by the fixed-value spinners. Unlike lookupAdapter, it adds no "— None —" row.
     */
    private fun simpleAdapter(items: List<String>) =
        ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items)

    /**
     * Sets the starting layout from employeeId alone. savePersonal repeats the edit-mode branch
     * inline after a successful create.
     */
    private fun applyMode() {
        if (employeeId == 0) {
            title = "New Employee"
            tvHeader.text = "New Employee"
            // Hide downstream cards — they can't save without an id.
            sectionEmployment.visibility = View.GONE
            sectionBank.visibility       = View.GONE
            sectionSalary.visibility     = View.GONE
            sectionActions.visibility    = View.GONE
        } else {
            title = "Edit Employee"
            tvHeader.text = "Loading…"
            sectionEmployment.visibility = View.VISIBLE
            sectionBank.visibility       = View.VISIBLE
            sectionSalary.visibility     = View.VISIBLE
            sectionActions.visibility    = View.VISIBLE
        }
    }

    /**
     * Listeners are always attached. Permissions only change isEnabled. Lock and unlock have no
     * permission check here.
     */
    private fun wireButtons() {
        btnSavePersonal.setOnClickListener { savePersonal() }
        btnSaveEmployment.setOnClickListener { saveEmployment() }
        btnSaveBank.setOnClickListener { saveBank() }
        btnSaveSalary.setOnClickListener { saveSalary() }
        btnLock.setOnClickListener { lock() }
        btnUnlock.setOnClickListener { unlock() }
        btnDelete.setOnClickListener { confirmDelete() }

        // RBAC: without edit/add rights the save buttons are disabled,
        // without delete rights the deactivate button is.
        if (!RoleGuard.can("employees", "edit") && !RoleGuard.can("employees", "add")) {
            // These stay disabled only when the user has neither edit nor add rights. Either right
            // alone leaves all four save buttons enabled.
            btnSavePersonal.isEnabled = false
            btnSaveEmployment.isEnabled = false
            btnSaveBank.isEnabled = false
            btnSaveSalary.isEnabled = false
        }
        if (!RoleGuard.can("employees", "delete")) {
            // Only the deactivate button depends on the delete right.
            btnDelete.isEnabled = false
        }
    }

    /**
     * Runs lookups, then managers, then the record, all in one coroutine. Because one try covers
     * all of them, a failure in the lookup call skips the managers, the adapters and the record,
     * and only shows the "Failed to load dropdowns" toast.
     */
    private fun loadLookupsThenMaybeRecord() {
        showProgress(true)
        lifecycleScope.launch {
            try {
                // Lookups first, then the managers list, then the record if editing.
                val lookups = withContext(Dispatchers.IO) { loadLookups() }.data
                // When the response has no data, the lists keep their previous contents, which are
                // empty on the first load.
                if (lookups != null) {
                    departments = lookups.departments ?: emptyList()
                    designations = lookups.designations ?: emptyList()
                    shifts = lookups.shifts ?: emptyList()
                    branches = lookups.branches ?: emptyList()
                    sites = lookups.sites ?: emptyList()
                    contractors = lookups.contractors ?: emptyList()
                }

                // A null response or a null managers field becomes an empty list, so the spinner
                // shows only "— None —" and the grid shows its placeholder text.
                managers = withContext(Dispatchers.IO) { loadManagers() }.data?.managers ?: emptyList()

                // Adapters are built only after both calls return, so each spinner shows "— None
                // —" at position 0 and list item i at position i + 1.
                spDepartment.adapter  = lookupAdapter(departments.map { it.label() })
                spDesignation.adapter = lookupAdapter(designations.map { it.label() })
                spShift.adapter       = lookupAdapter(shifts.map { it.label() })
                spBranch.adapter      = lookupAdapter(branches.map { it.label() })
                spSite.adapter        = lookupAdapter(sites.map { it.label() })
                spContractor.adapter  = lookupAdapter(contractors.map { it.label() })
                // A manager with a null code and name "X" is labelled "X", because trim removes
                // the leading space.
                spManager.adapter     = lookupAdapter(managers.map { "${it.code ?: ""} ${it.name}".trim() })
                // The grid is rebuilt from the same managers list as the spinner, so checkbox ids
                // and spinner ids match.
                buildMatrixManagerCheckboxes()

                // loadEmployee starts its own coroutine and returns at once. The finally block
                // therefore hides the progress bar without waiting for the record.
                if (employeeId != 0) loadEmployee()
            } catch (e: Exception) {
                toast("Failed to load dropdowns: ${e.message}", true)
            } finally {
                // Runs on success and on failure, so the progress bar shown at the start is always
                // cleared.
                showProgress(false)
            }
        }
    }

    /**
     * (Re)build the matrix-managers checkbox grid from the loaded managers
     * list. Called once the managers list has loaded.
     */
    private fun buildMatrixManagerCheckboxes() {
        // Clearing both the layout and the map lets this run more than once without leaving
        // duplicate checkboxes or stale ids.
        llMatrixManagers.removeAllViews()
        matrixCheckboxes.clear()
        // With no managers, the placeholder is the only child and the map stays empty, so
        // collectMatrixManagerIds returns an empty list.
        if (managers.isEmpty()) {
            val tv = TextView(this).apply {
                text = "No other active employees to assign."
                textSize = 12f
            }
            llMatrixManagers.addView(tv)
            return
        }
        managers.forEach { opt ->
            val cb = CheckBox(this).apply {
                text = "${opt.code ?: ""} ${opt.name}".trim()
                // The id is also kept as the view tag. Selection logic reads the map key, not the
                // tag.
                tag = opt.id
            }
            llMatrixManagers.addView(cb)
            // If two options share an id, the later checkbox replaces the earlier one in the map.
            // Both stay on screen, but only the later one is read.
            matrixCheckboxes[opt.id] = cb
        }
    }

    /**
     * Tick the matrix-manager checkboxes that match `linesFromServer`.
     * Skips the primary manager — primary lines belong to the spinner
     * above, not the checkbox grid.
     */
    private fun applyMatrixSelections(linesFromServer: List<EmployeeManager>?) {
        // Clears every box first, so a reload does not keep ticks that the server no longer
        // returns.
        matrixCheckboxes.values.forEach { it.isChecked = false }
        linesFromServer?.forEach { m ->
            if ((m.isPrimary ?: 0) == 1) return@forEach  // primary lives in spinner
            // Manager ids with no checkbox, such as ones missing from the managers list, are
            // skipped by the safe call. An isPrimary of null counts as 0, so that line is ticked.
            matrixCheckboxes[m.managerId]?.isChecked = true
        }
    }

    /**
     * Collect every ticked matrix manager id, excluding the chosen
     * primary so they're not double-counted.
     */
    private fun collectMatrixManagerIds(excludePrimary: Int?): List<Int> =
        matrixCheckboxes
            .filterValues { it.isChecked }
            .keys
            .filter { excludePrimary == null || it != excludePrimary }

    /**
     * Builds a new list with "— None —" at index 0 followed by the items. selectLookup and
     * pickedLookup rely on this one-place offset.
     */
    private fun lookupAdapter(items: List<String>): ArrayAdapter<String> {
        val list = mutableListOf<String>("— None —")
        list.addAll(items)
        return ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, list)
    }

    /**
     * Fetches the full record, fills the form and ticks the matrix lines. A response with no data
     * returns without a toast and leaves the header at "Loading…".
     */
    private fun loadEmployee() {
        lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    ApiClient.service.getEmployee(employeeId)
                }.data ?: return@launch
                // Stored before the form is filled. An exception in applyToForm still leaves this
                // set.
                loaded = data.employee
                applyToForm(data.employee)
                // Called after the grid was built in loadLookupsThenMaybeRecord, so the checkbox
                // map already holds every manager id.
                applyMatrixSelections(data.managers)
                // Component fields are filled only when a salary row exists. Otherwise they keep
                // their layout defaults.
                data.salary?.let { s ->
                    etBasic.setText(s.basic.toString())
                    etHra.setText(s.hra.toString())
                    etConveyance.setText(s.conveyance.toString())
                    etSpecial.setText((s.specialAllowance ?: 0.0).toString())
                    etMedical.setText((s.medicalAllowance ?: 0.0).toString())
                    etOtherAllowance.setText((s.otherAllowance ?: 0.0).toString())
                    // Re-attaching the picker with the stored date is how the effective-from field
                    // gets its value.
                    Dates.attachPicker(etEffectiveFrom, this@EmployeeFormActivity, s.effectiveFrom)
                }
            } catch (e: Exception) {
                toast("Failed to load: ${e.message}", true)
            }
        }
    }

    /**
     * Copies every field of the record into the widgets. Lookup spinners are set by id, so their
     * lists must already be loaded.
     */
    private fun applyToForm(e: EmployeeFull) {
        // A record with code "E012" and no name shows "E012 · ".
        tvHeader.text = "${e.code ?: ""} · ${e.name ?: ""}"
        // A null flag counts as 0, so the lock banner stays hidden.
        if ((e.detailsLocked ?: 0) == 1) {
            tvLockStatus.visibility = View.VISIBLE
            tvLockStatus.text = "🔒 Details locked — employee can't edit from the portal."
        } else {
            tvLockStatus.visibility = View.GONE
        }

        etCode.setText(e.code ?: "")
        etName.setText(e.name ?: "")
        etFather.setText(e.fatherName ?: "")
        etMother.setText(e.motherName ?: "")
        // Falls back to "male" when gender is null. A value that is not in the list leaves the
        // spinner where it was.
        selectSpinner(spGender, genders, e.gender ?: "male")
        Dates.attachPicker(etDob, this, e.dob)
        etMobile.setText(e.mobile ?: "")
        etEmail.setText(e.email ?: "")

        etAadhaar.setText(e.aadhaarNumber ?: "")
        etPan.setText(e.panNumber ?: "")
        etUan.setText(e.uanNumber ?: "")
        etEsic.setText(e.esicNumber ?: "")
        // Null or "" becomes "—", which is index 0 of the display list, so a blank blood group
        // selects the first row.
        selectSpinner(spBlood, bloodGroups.map { it.ifEmpty { "—" } }, (e.bloodGroup ?: "").ifEmpty { "—" })
        selectSpinner(spMarital, maritals, e.maritalStatus ?: "single")
        selectSpinner(spCategory, categories.map { it.ifEmpty { "—" } }, (e.category ?: "").ifEmpty { "—" })
        etReligion.setText(e.religion ?: "")
        // A null nationality shows "Indian", the same default savePersonal sends when the field is
        // blank.
        etNationality.setText(e.nationality ?: "Indian")

        etAddress.setText(e.address ?: "")
        etCurState.setText(e.currentState ?: "")
        etCurPin.setText(e.currentPincode ?: "")
        etPermAddress.setText(e.permanentAddress ?: "")
        etPermState.setText(e.permanentState ?: "")
        etPermPin.setText(e.permanentPincode ?: "")
        etEmergency.setText(e.emergencyContact ?: "")

        // Each stored id is turned into a spinner position through the matching lookup list. See
        // selectLookup for the offset.
        selectLookup(spDepartment, departments.map { it.id }, e.departmentId)
        selectLookup(spDesignation, designations.map { it.id }, e.designationId)
        selectLookup(spShift, shifts.map { it.id }, e.shiftId)
        selectLookup(spBranch, branches.map { it.id }, e.branchId)
        selectLookup(spSite, sites.map { it.id }, e.siteId)
        selectLookup(spContractor, contractors.map { it.id }, e.contractorId)
        // The primary manager is chosen in the spinner. Other manager lines are applied to the
        // grid through applyMatrixSelections.
        selectLookup(spManager, managers.map { it.id }, e.reportingManagerId)

        // As with the date of birth, the dates are set by re-attaching the picker with the stored
        // value.
        Dates.attachPicker(etDoj, this, e.dateOfJoining)
        Dates.attachPicker(etDol, this, e.dateOfLeaving)
        selectSpinner(spEmpType, empTypes, e.employmentType ?: "permanent")
        selectSpinner(spSkill, skills, e.skillCategory ?: "unskilled")
        // Any status other than exactly "inactive", including null, ticks the Active box.
        cbActive.isChecked = e.status != "inactive"

        etBankName.setText(e.bankName ?: "")
        etBankAccount.setText(e.bankAccount ?: "")
        etIfsc.setText(e.ifscCode ?: "")
        etBankBranch.setText(e.bankBranch ?: "")

        selectSpinner(spSalaryType, salaryTypes, e.salaryType ?: "monthly")
        // Null amounts show as "0.0" and not as blank.
        etWageRate.setText((e.wageRate ?: 0.0).toString())
        etTds.setText((e.monthlyTds ?: 0.0).toString())
        etLoanEmi.setText((e.monthlyLoanEmi ?: 0.0).toString())
        etAdvanceEmi.setText((e.monthlyAdvanceEmi ?: 0.0).toString())
        etOtherDeduct.setText((e.monthlyOtherDeduction ?: 0.0).toString())
        // Component fields are populated from the salary row in loadEmployee.
    }

    /**
     * Selects by text match. If the value is not found, the current selection is kept, which is
     * position 0 on a fresh screen.
     */
    private fun selectSpinner(sp: Spinner, opts: List<String>, value: String) {
        val idx = opts.indexOf(value)
        if (idx >= 0) sp.setSelection(idx)
    }

    /**
     * Example: with ids [4, 7, 9] and value 7, idx is 1 and the selection is 2. A null value or an
     * id that is not in the list selects 0, which is "— None —".
     */
    private fun selectLookup(sp: Spinner, ids: List<Int>, value: Int?) {
        val idx = ids.indexOf(value ?: -1)
        // Spinner has a "— None —" at index 0, so real ids start at 1.
        sp.setSelection(if (idx >= 0) idx + 1 else 0)
    }

    /**
     * Reverses selectLookup. Example: with ids [4, 7, 9] and position 2, the result is 7. Position
     * 0, or -1 when nothing is selected, gives null.
     */
    private fun pickedLookup(sp: Spinner, ids: List<Int>): Int? {
        val pos = sp.selectedItemPosition
        if (pos <= 0) return null
        // getOrNull returns null instead of throwing if the spinner has more rows than the ids
        // list.
        return ids.getOrNull(pos - 1)
    }

    // ─── Save handlers ─────────────────────────────────────────

    private fun savePersonal() {
        // The name is the only required field, checked after trimming, so a name of only spaces is
        // rejected.
        val name = etName.text.toString().trim()
        if (name.isEmpty()) { toast("Employee name is required"); return }

        // Blank text fields are trimmed and sent as null. Spinner fields fall back to their
        // defaults when the position is out of range.
        val payload = PersonalPayload(
            code                = etCode.text.toString().trim().ifEmpty { null },
            name                = name,
            fatherName          = etFather.text.toString().trim().ifEmpty { null },
            motherName          = etMother.text.toString().trim().ifEmpty { null },
            gender              = genders.getOrNull(spGender.selectedItemPosition) ?: "male",
            dob                 = Dates.wireValueOf(etDob),
            mobile              = etMobile.text.toString().trim().ifEmpty { null },
            email               = etEmail.text.toString().trim().ifEmpty { null },
            aadhaarNumber       = etAadhaar.text.toString().trim().ifEmpty { null },
            panNumber           = etPan.text.toString().trim().ifEmpty { null },
            uanNumber           = etUan.text.toString().trim().ifEmpty { null },
            esicNumber          = etEsic.text.toString().trim().ifEmpty { null },
            bloodGroup          = bloodGroups.getOrNull(spBlood.selectedItemPosition)?.ifEmpty { null },
            maritalStatus       = maritals.getOrNull(spMarital.selectedItemPosition) ?: "single",
            category            = categories.getOrNull(spCategory.selectedItemPosition)?.ifEmpty { null },
            religion            = etReligion.text.toString().trim().ifEmpty { null },
            nationality         = etNationality.text.toString().trim().ifEmpty { "Indian" },
            address             = etAddress.text.toString().trim().ifEmpty { null },
            currentState        = etCurState.text.toString().trim().ifEmpty { null },
            currentPincode      = etCurPin.text.toString().trim().ifEmpty { null },
            permanentAddress    = etPermAddress.text.toString().trim().ifEmpty { null },
            permanentState      = etPermState.text.toString().trim().ifEmpty { null },
            permanentPincode    = etPermPin.text.toString().trim().ifEmpty { null },
            emergencyContact    = etEmergency.text.toString().trim().ifEmpty { null }
        )

        // The block's return value is the toast text. Exceptions thrown inside, such as the
        // RuntimeException below, are shown as an error toast.
        runWithProgress(btnSavePersonal) {
            // employeeId chooses the request. Update is used after the first create, because the
            // create branch stores the new id.
            if (employeeId != 0) {
                val r = ApiClient.service.updateEmployeePersonal(employeeId, payload)
                if (!r.success) throw RuntimeException(r.message ?: "Update failed")
                // Mention the portal logins the backend kept in sync with this edit.
                val base = r.message ?: "Personal updated."
                // A missing data object or a missing list both become empty, which leaves the base
                // message unchanged.
                val synced = r.data?.userSynced.orEmpty()
                // Example: with synced ["a", "b"], the toast reads "Personal updated. · Portal
                // login (a, b) kept in sync".
                if (synced.isEmpty()) base
                else "$base · Portal login (${synced.joinToString(", ")}) kept in sync"
            } else {
                // The create request carries only the personal payload. Employment, bank and
                // salary are saved later through their own cards.
                val r = ApiClient.service.createEmployee(payload)
                if (!r.success) throw RuntimeException(r.message ?: "Create failed")
                val created = r.data
                // If the response has no data, the id falls back to 0, so the other save handlers
                // still answer "Save personal info first".
                employeeId = created?.id ?: 0
                val createdCode = created?.code ?: ""
                // The views are changed through runOnUiThread because this block is passed into a
                // withContext(Dispatchers.IO) call in runWithProgress.
                runOnUiThread {
                    title = "Edit Employee"
                    tvHeader.text = "$createdCode · ${payload.name}"
                    sectionEmployment.visibility = View.VISIBLE
                    sectionBank.visibility       = View.VISIBLE
                    sectionSalary.visibility     = View.VISIBLE
                    sectionActions.visibility    = View.VISIBLE
                }
                // The create response's message is preferred over the fixed text for the toast.
                r.message ?: "Employee created."
            }
        }
    }

    /**
     * Sends department, reporting lines, site and employment terms in one request.
     */
    private fun saveEmployment() {
        // Guards against saving before a record exists. In new mode the card is hidden anyway.
        if (employeeId == 0) { toast("Save personal info first"); return }
        // A null managerId means "— None —" is selected, so no primary manager is sent.
        val managerId = pickedLookup(spManager, managers.map { it.id })
        // Matrix lines = checkbox grid minus the chosen primary.
        val matrixIds = collectMatrixManagerIds(managerId)
        // The status is taken from the checkbox alone: ticked sends "active", unticked sends
        // "inactive".
        val payload = EmploymentPayload(
            departmentId       = pickedLookup(spDepartment,  departments.map  { it.id }),
            designationId      = pickedLookup(spDesignation, designations.map { it.id }),
            shiftId            = pickedLookup(spShift,       shifts.map       { it.id }),
            primaryManagerId   = managerId,
            matrixManagerIds   = matrixIds,
            branchId           = pickedLookup(spBranch,      branches.map     { it.id }),
            siteId             = pickedLookup(spSite,        sites.map        { it.id }),
            contractorId       = pickedLookup(spContractor,  contractors.map  { it.id }),
            dateOfJoining      = Dates.wireValueOf(etDoj),
            dateOfLeaving      = Dates.wireValueOf(etDol),
            employmentType     = empTypes.getOrNull(spEmpType.selectedItemPosition) ?: "permanent",
            skillCategory      = skills.getOrNull(spSkill.selectedItemPosition)     ?: "unskilled",
            status             = if (cbActive.isChecked) "active" else "inactive"
        )
        // Failures come from the response's success flag, not only from exceptions. Both reach the
        // error toast.
        runWithProgress(btnSaveEmployment) {
            val r = ApiClient.service.updateEmployeeEmployment(employeeId, payload)
            if (!r.success) throw RuntimeException(r.message ?: "Update failed")
            r.message ?: "Employment updated."
        }
    }

    /**
     * Sends only the four bank fields. Blank fields go as null.
     */
    private fun saveBank() {
        if (employeeId == 0) { toast("Save personal info first"); return }
        val payload = BankPayload(
            bankName     = etBankName.text.toString().trim().ifEmpty { null },
            bankAccount  = etBankAccount.text.toString().trim().ifEmpty { null },
            ifscCode     = etIfsc.text.toString().trim().ifEmpty { null },
            bankBranch   = etBankBranch.text.toString().trim().ifEmpty { null }
        )
        // Same success check and message fallback as the other card saves.
        runWithProgress(btnSaveBank) {
            val r = ApiClient.service.updateEmployeeBank(employeeId, payload)
            if (!r.success) throw RuntimeException(r.message ?: "Update failed")
            r.message ?: "Bank updated."
        }
    }

    private fun saveSalary() {
        if (employeeId == 0) { toast("Save personal info first"); return }
        val payload = SalaryPayload(
            salaryType           = salaryTypes.getOrNull(spSalaryType.selectedItemPosition) ?: "monthly",
            wageRate             = etWageRate.text.toString().trim().toDoubleOrNull() ?: 0.0,
            effectiveFrom        = Dates.wireValueOf(etEffectiveFrom),
            basic                = etBasic.text.toString().trim().toDoubleOrNull() ?: 0.0,
            hra                  = etHra.text.toString().trim().toDoubleOrNull() ?: 0.0,
            conveyance           = etConveyance.text.toString().trim().toDoubleOrNull() ?: 0.0,
            specialAllowance     = etSpecial.text.toString().trim().toDoubleOrNull() ?: 0.0,
            medicalAllowance     = etMedical.text.toString().trim().toDoubleOrNull() ?: 0.0,
            otherAllowance       = etOtherAllowance.text.toString().trim().toDoubleOrNull() ?: 0.0,
            monthlyTds           = etTds.text.toString().trim().toDoubleOrNull() ?: 0.0,
            monthlyLoanEmi       = etLoanEmi.text.toString().trim().toDoubleOrNull() ?: 0.0,
            monthlyAdvanceEmi    = etAdvanceEmi.text.toString().trim().toDoubleOrNull() ?: 0.0,
            monthlyOtherDeduction = etOtherDeduct.text.toString().trim().toDoubleOrNull() ?: 0.0
        )
        // Sends the salary fields in one request to updateEmployeeSalary. The toast falls back to
        // "Salary saved." when the response has no message.
        runWithProgress(btnSaveSalary) {
            val r = ApiClient.service.updateEmployeeSalary(employeeId, payload)
            if (!r.success) throw RuntimeException(r.message ?: "Update failed")
            r.message ?: "Salary saved."
        }
    }

    /**
     * Does nothing in new mode. On success it shows the lock banner without reloading the record.
     */
    private fun lock() {
        if (employeeId == 0) return
        runWithProgress(btnLock) {
            val r = ApiClient.service.lockEmployee(employeeId)
            if (!r.success) throw RuntimeException(r.message ?: "Lock failed")
            // The banner is updated on the UI thread, because this block is run from the IO
            // context.
            runOnUiThread {
                tvLockStatus.visibility = View.VISIBLE
                tvLockStatus.text = "🔒 Details locked."
            }
            r.message ?: "Locked"
        }
    }

    /**
     * Does nothing in new mode. On success it hides the banner.
     */
    private fun unlock() {
        if (employeeId == 0) return
        runWithProgress(btnUnlock) {
            val r = ApiClient.service.unlockEmployee(employeeId)
            if (!r.success) throw RuntimeException(r.message ?: "Unlock failed")
            // Posted to the UI thread for the same reason as in lock.
            runOnUiThread { tvLockStatus.visibility = View.GONE }
            r.message ?: "Unlocked"
        }
    }

    /**
     * Asks for confirmation first. Only the positive button runs the request. Cancel closes the
     * dialog and does nothing else.
     */
    private fun confirmDelete() {
        if (employeeId == 0) return
        // The dialog text says deactivate. The block's String result becomes the toast, and a
        // thrown exception becomes the error toast.
        AlertDialog.Builder(this)
            .setTitle("Deactivate employee")
            .setMessage("Deactivate this employee? Their portal login keeps working but they'll be excluded from active rosters.")
            .setPositiveButton("Deactivate") { _, _ ->
                runWithProgress(btnDelete) { deleteEmployee() }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // ─── Helpers ──────────────────────────────────────────────

    private fun runWithProgress(button: Button, block: suspend () -> String) {
        // Disables the button that was tapped while the request runs, so repeated taps do not send
        // duplicate requests.
        button.isEnabled = false
        showProgress(true)
        lifecycleScope.launch {
            try {
                // The block runs inside a withContext(Dispatchers.IO) call. Returning to this
                // coroutine brings execution back to the main thread for the toast.
                val msg = withContext(Dispatchers.IO) { runWithProgressMessage(block) }
                toast(msg)
            } catch (e: Exception) {
                // Any exception message is shown as an error toast. A null message becomes
                // "Failed".
                toast(e.message ?: "Failed", true)
            } finally {
                // Runs on both success and failure, so the button is re-enabled and the progress
                // bar is hidden after every attempt.
                button.isEnabled = true
                showProgress(false)
            }
        }
    }

    /**
     * One progress bar is shared by the initial load and every save.
     */
    private fun showProgress(b: Boolean) { progress.visibility = if (b) View.VISIBLE else View.GONE }
}
