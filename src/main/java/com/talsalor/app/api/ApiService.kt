/*
 * Declares, as a Retrofit interface, the app's whole HTTP contract with its backend. Each suspend
 * method binds one endpoint path, relative to the Retrofit base URL, and turns its parameters into
 * path segments, query values or a request body. Reads use GET, and every write, including deletes
 * and status changes, is a POST, usually to an action suffix such as store, update or delete.
 * Every method but appVersion decodes its reply into the ApiResponse<T> envelope; appVersion
 * fetches a caller-given URL straight into AppVersionInfo. The interface holds no state, so any
 * required ordering, such as getting an id before acting on it, is left to callers and the server.
 */
package com.talsalor.app.api

import com.talsalor.app.api.models.AdminAttendanceListData
import com.talsalor.app.api.models.AdminAuditData
import com.talsalor.app.api.models.AdminBalanceForData
import com.talsalor.app.api.models.AdminBalancesData
import com.talsalor.app.api.models.AdminDashboardData
import com.talsalor.app.api.models.AdminLeaveListData
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.AppVersionInfo
import com.talsalor.app.api.models.ApplyLeaveRequest
import com.talsalor.app.api.models.AppraisalBundleData
import com.talsalor.app.api.models.ApprovalRemarksPayload
import com.talsalor.app.api.models.AssignSubscriptionPayload
import com.talsalor.app.api.models.AttendanceAuditData
import com.talsalor.app.api.models.AttendanceHistoryData
import com.talsalor.app.api.models.AttendanceReportData
import com.talsalor.app.api.models.BankPayload
import com.talsalor.app.api.models.BankPaymentData
import com.talsalor.app.api.models.BillingDashboardData
import com.talsalor.app.api.models.Branch
import com.talsalor.app.api.models.BranchData
import com.talsalor.app.api.models.BranchPayload
import com.talsalor.app.api.models.CandidateDetailData
import com.talsalor.app.api.models.CandidateSavePayload
import com.talsalor.app.api.models.CandidateStatusPayload
import com.talsalor.app.api.models.CandidatesPage
import com.talsalor.app.api.models.ChangePasswordRequest
import com.talsalor.app.api.models.CompaniesListData
import com.talsalor.app.api.models.CompanyPayload
import com.talsalor.app.api.models.CompanyShowData
import com.talsalor.app.api.models.CompanySubscriptionsData
import com.talsalor.app.api.models.ComplianceCalendarData
import com.talsalor.app.api.models.ComplianceDashboardData
import com.talsalor.app.api.models.ComplianceItemPayload
import com.talsalor.app.api.models.ComplianceItemsData
import com.talsalor.app.api.models.ComplianceLibraryData
import com.talsalor.app.api.models.ComplianceReportData
import com.talsalor.app.api.models.ComplianceTemplatePayload
import com.talsalor.app.api.models.ConcernActionReq
import com.talsalor.app.api.models.ConcernCounts
import com.talsalor.app.api.models.ConcernCreateReq
import com.talsalor.app.api.models.ConcernCreated
import com.talsalor.app.api.models.ConcernDetail
import com.talsalor.app.api.models.ConcernListData
import com.talsalor.app.api.models.ConcernReplyReq
import com.talsalor.app.api.models.ConfirmNamePayload
import com.talsalor.app.api.models.Contractor
import com.talsalor.app.api.models.ContractorFullData
import com.talsalor.app.api.models.ContractorPayload
import com.talsalor.app.api.models.ConvertResult
import com.talsalor.app.api.models.CreateCompanyData
import com.talsalor.app.api.models.CreateEmployeeData
import com.talsalor.app.api.models.CycleSavePayload
import com.talsalor.app.api.models.Department
import com.talsalor.app.api.models.DepartmentData
import com.talsalor.app.api.models.DepartmentPayload
import com.talsalor.app.api.models.Designation
import com.talsalor.app.api.models.DesignationData
import com.talsalor.app.api.models.DesignationPayload
import com.talsalor.app.api.models.EmployeeData
import com.talsalor.app.api.models.EmployeeLettersData
import com.talsalor.app.api.models.EmployeeListRow
import com.talsalor.app.api.models.EmployeeProfileData
import com.talsalor.app.api.models.EmploymentPayload
import com.talsalor.app.api.models.EnrollPayload
import com.talsalor.app.api.models.FcmTokenRequest
import com.talsalor.app.api.models.FenceStatusData
import com.talsalor.app.api.models.FinalizePayload
import com.talsalor.app.api.models.GoalSavePayload
import com.talsalor.app.api.models.Holiday
import com.talsalor.app.api.models.HolidayData
import com.talsalor.app.api.models.HolidayPayload
import com.talsalor.app.api.models.IdData
import com.talsalor.app.api.models.ImpersonateData
import com.talsalor.app.api.models.InspectionPayload
import com.talsalor.app.api.models.InspectionsData
import com.talsalor.app.api.models.InterviewOutcomePayload
import com.talsalor.app.api.models.InterviewSchedulePayload
import com.talsalor.app.api.models.InvoicePayload
import com.talsalor.app.api.models.InvoiceShowData
import com.talsalor.app.api.models.InvoicesData
import com.talsalor.app.api.models.LeaveHistoryData
import com.talsalor.app.api.models.LeaveTypeData
import com.talsalor.app.api.models.LeaveTypePayload
import com.talsalor.app.api.models.LeaveTypeRow
import com.talsalor.app.api.models.LeaveTypesData
import com.talsalor.app.api.models.LetterGenerateResult
import com.talsalor.app.api.models.LetterTypesData
import com.talsalor.app.api.models.LicensePayload
import com.talsalor.app.api.models.LicensesData
import com.talsalor.app.api.models.LoanListData
import com.talsalor.app.api.models.LoanPayload
import com.talsalor.app.api.models.LoginData
import com.talsalor.app.api.models.LoginRequest
import com.talsalor.app.api.models.Lookups
import com.talsalor.app.api.models.MailLogData
import com.talsalor.app.api.models.ManagersData
import com.talsalor.app.api.models.ManualAttendancePayload
import com.talsalor.app.api.models.MarkAttendanceData
import com.talsalor.app.api.models.MarkAttendanceRequest
import com.talsalor.app.api.models.MarkDoneRemarksPayload
import com.talsalor.app.api.models.MusterData
import com.talsalor.app.api.models.MyAppraisalsData
import com.talsalor.app.api.models.MyTaxData
import com.talsalor.app.api.models.NoticeData
import com.talsalor.app.api.models.NoticePayload
import com.talsalor.app.api.models.NoticesData
import com.talsalor.app.api.models.NotificationsData
import com.talsalor.app.api.models.OfferPayload
import com.talsalor.app.api.models.OpeningDetailData
import com.talsalor.app.api.models.OpeningSavePayload
import com.talsalor.app.api.models.OpeningsPage
import com.talsalor.app.api.models.OtpRequest
import com.talsalor.app.api.models.OtpVerifyRequest
import com.talsalor.app.api.models.Page
import com.talsalor.app.api.models.PaymentPayload
import com.talsalor.app.api.models.PayrollPeriodsData
import com.talsalor.app.api.models.PayrollReportData
import com.talsalor.app.api.models.PayslipData
import com.talsalor.app.api.models.PayslipsData
import com.talsalor.app.api.models.PerfCycleDetailData
import com.talsalor.app.api.models.PerfCyclesData
import com.talsalor.app.api.models.PerfGoalsData
import com.talsalor.app.api.models.PeriodDetailsData
import com.talsalor.app.api.models.PersonalPayload
import com.talsalor.app.api.models.PersonalUpdateData
import com.talsalor.app.api.models.PlanPayload
import com.talsalor.app.api.models.PlanShowData
import com.talsalor.app.api.models.PlansListData
import com.talsalor.app.api.models.PoliciesData
import com.talsalor.app.api.models.PolicyAcksData
import com.talsalor.app.api.models.PolicyPayload
import com.talsalor.app.api.models.PolicyRejectPayload
import com.talsalor.app.api.models.PolicyShowData
import com.talsalor.app.api.models.PoshCaseDetail
import com.talsalor.app.api.models.PoshFileReq
import com.talsalor.app.api.models.PoshFiledData
import com.talsalor.app.api.models.PoshMineData
import com.talsalor.app.api.models.PunchOutData
import com.talsalor.app.api.models.PunchOutRequest
import com.talsalor.app.api.models.RegularizationListData
import com.talsalor.app.api.models.RegularizationPayload
import com.talsalor.app.api.models.ReviewSubmitPayload
import com.talsalor.app.api.models.RunPayrollPayload
import com.talsalor.app.api.models.RunPayrollResult
import com.talsalor.app.api.models.SalaryHistoryData
import com.talsalor.app.api.models.SalaryPayload
import com.talsalor.app.api.models.SelfSubmitPayload
import com.talsalor.app.api.models.Shift
import com.talsalor.app.api.models.ShiftFullData
import com.talsalor.app.api.models.ShiftPayload
import com.talsalor.app.api.models.Site
import com.talsalor.app.api.models.SiteFullData
import com.talsalor.app.api.models.SitePayload
import com.talsalor.app.api.models.StatusPayload
import com.talsalor.app.api.models.SubscriptionsListData
import com.talsalor.app.api.models.TdsComputationData
import com.talsalor.app.api.models.TdsDashboardData
import com.talsalor.app.api.models.TdsDeclarationData
import com.talsalor.app.api.models.TdsSavePayload
import com.talsalor.app.api.models.TdsSaveResult
import com.talsalor.app.api.models.TeamAttendanceData
import com.talsalor.app.api.models.TeamEmployeeData
import com.talsalor.app.api.models.TeamLeavesData
import com.talsalor.app.api.models.TeamRegsData
import com.talsalor.app.api.models.TeamRemarksPayload
import com.talsalor.app.api.models.TeamRosterData
import com.talsalor.app.api.models.TodayAttendanceData
import com.talsalor.app.api.models.WorkOrderPayload
import com.talsalor.app.api.models.WorkOrdersData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** Retrofit interface mapping the app's endpoints. */
interface ApiService {

    // Auth
    @POST("auth/login") suspend fun login(@Body req: LoginRequest): ApiResponse<LoginData>
    /**
     * Takes no arguments and sends no body, so nothing in this call names the session. The Unit
     * type means only the ApiResponse envelope is read back.
     */
    @POST("auth/logout") suspend fun logout(): ApiResponse<Unit>
    /**
     * As with logout, a successful reply carries no data. Because these are suspend Retrofit calls
     * that return a body type, a non-2xx status surfaces as an HttpException and a network failure
     * as an IOException, not as an ApiResponse. Callers therefore need both a try/catch and a
     * check of the envelope.
     */
    @POST("auth/change-password") suspend fun changePassword(@Body req: ChangePasswordRequest): ApiResponse<Unit>
    /**
     * Returns the same LoginData type as login and verifyOtp, so code that handles a login result
     * can also handle a refreshed current-user fetch.
     */
    @GET("auth/me") suspend fun me(): ApiResponse<LoginData>
    /**
     * The reply is decoded into an untyped Map<String, Any>. Any field the caller needs must be
     * looked up by key and cast, and the value types depend on the converter configured on the
     * Retrofit instance.
     */
    @POST("auth/otp/send") suspend fun sendOtp(@Body req: OtpRequest): ApiResponse<Map<String, Any>>
    /**
     * Finishes the OTP path started by sendOtp and yields LoginData, the same result type as a
     * password login, so both sign-in paths end in one shape.
     */
    @POST("auth/otp/verify") suspend fun verifyOtp(@Body req: OtpVerifyRequest): ApiResponse<LoginData>

    // Dashboards
    @GET("employee/profile") suspend fun employeeProfile(): ApiResponse<EmployeeProfileData>
    /**
     * keys is a single string, not a list, so a caller asking for several keys must join them into
     * one value first. The string goes into the query as given.
     */
    @GET("lookups") suspend fun lookups(@Query("keys") keys: String): ApiResponse<Lookups>
    /**
     * Takes no filters at all; everything shown on the admin dashboard comes back in one
     * AdminDashboardData.
     */
    @GET("admin/dashboard") suspend fun adminDashboard(): ApiResponse<AdminDashboardData>

    // Attendance & geofencing
    @GET("attendance/fence-status") suspend fun fenceStatus(
        @Query("lat") lat: Double, @Query("lng") lng: Double,
        @Query("site_id") siteId: Int? = null): ApiResponse<FenceStatusData>
    /**
     * fenceStatus, declared just above, sends lat and lng as decimal query values and leaves
     * site_id out of the URL when it is null. For example, fenceStatus(12.5, 77.25) requests
     * attendance/fence-status?lat=12.5&lng=77.25. markAttendance itself carries all its input in
     * the MarkAttendanceRequest body.
     */
    @POST("attendance/mark") suspend fun markAttendance(@Body req: MarkAttendanceRequest): ApiResponse<MarkAttendanceData>
    /**
     * No date parameter is sent, so which day counts as today is settled by the server, not by the
     * device clock.
     */
    @GET("attendance/today") suspend fun todayAttendance(): ApiResponse<TodayAttendanceData>
    /**
     * Both month and year are required Ints with no defaults, so every call names its period
     * explicitly. The month is sent as a bare number, for example month=3, with no range check
     * here.
     */
    @GET("attendance/history") suspend fun attendanceHistory(
        @Query("month") month: Int, @Query("year") year: Int): ApiResponse<AttendanceHistoryData>

    // self service
    @GET("me/appraisals") suspend fun myAppraisals(): ApiResponse<MyAppraisalsData>
    /**
     * Fetches one appraisal under the me/ prefix. perfAppraisal on the performance/ path returns
     * the same AppraisalBundleData type, so one model covers both reads.
     */
    @GET("me/appraisals/{id}") suspend fun appraisalBundle(@Path("id") id: Int): ApiResponse<AppraisalBundleData>
    /**
     * The appraisal id goes in the path and the SelfSubmitPayload in the body of one POST. The
     * reply is an untyped map, so success is judged from the envelope rather than from a typed
     * result.
     */
    @POST("me/appraisals/{id}/self") suspend fun appraisalSelfSubmit(
        @Path("id") id: Int, @Body body: SelfSubmitPayload): ApiResponse<Map<String, Any>>
    /**
     * fy is optional. When it is null, Retrofit drops the parameter entirely and me/tax is
     * requested with no year; a non-null value is appended as fy=<number>.
     */
    @GET("me/tax") suspend fun myTax(@Query("fy") fy: Int? = null): ApiResponse<MyTaxData>
    /**
     * Shares the me/appraisals/{id} prefix with the self-submission but posts a
     * ReviewSubmitPayload to /review, so the same appraisal id drives both stages.
     */
    @POST("me/appraisals/{id}/review") suspend fun appraisalReviewSubmit(
        @Path("id") id: Int, @Body body: ReviewSubmitPayload): ApiResponse<Map<String, Any>>
    /**
     * Uses the attendance/ prefix like markAttendance. Its PunchOutRequest body is the only input,
     * so nothing in the URL identifies the employee.
     */
    @POST("attendance/punch-out") suspend fun punchOut(@Body req: PunchOutRequest): ApiResponse<PunchOutData>
    /**
     * Kotlin fills in default arguments before Retrofit sees them, so page and per_page are always
     * sent, while the nullable filters appear only when set. For example, listEmployees(q =
     * "sales", branchId = 4) requests employees?page=1&per_page=50&q=sales&branch_id=4, with query
     * values in declared parameter order.
     */
    @GET("employees") suspend fun listEmployees(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null,
        @Query("status") status: String? = null,
        @Query("branch_id") branchId: Int? = null,
        @Query("site_id") siteId: Int? = null,
        @Query("department_id") departmentId: Int? = null,
        @Query("designation_id") designationId: Int? = null): ApiResponse<Page<EmployeeListRow>>

    /**
     * Creation reuses PersonalPayload, the same body that updateEmployeePersonal posts later. It
     * returns CreateEmployeeData, whereas most other store calls in this interface return IdData.
     */
    @POST("employees/store") suspend fun createEmployee(
        @Body body: PersonalPayload): ApiResponse<CreateEmployeeData>
    /**
     * exclude defaults to 0 and is non-nullable, so exclude=0 is always sent unless a real id is
     * given. How the server treats 0 is not decided here.
     */
    @GET("employees/managers") suspend fun listEmployeeManagers(
        @Query("exclude") exclude: Int = 0): ApiResponse<ManagersData>
    /**
     * Path ids are plain Ints written as text, so getEmployee(12) requests employees/12. The path
     * has no leading slash, so it resolves under the base URL's own path rather than the host
     * root; adding a slash would change that for this call.
     */
    @GET("employees/{id}") suspend fun getEmployee(@Path("id") id: Int): ApiResponse<EmployeeData>
    /**
     * Deletion is a POST to an action suffix, not an HTTP DELETE. The same employees/{id}/<action>
     * form repeats for lock and unlock.
     */
    @POST("employees/{id}/delete") suspend fun deleteEmployee(@Path("id") id: Int): ApiResponse<Unit>
    /**
     * lock and unlock are separate bodiless endpoints, so the target state is carried by the path
     * alone, not by a flag in a body.
     */
    @POST("employees/{id}/lock") suspend fun lockEmployee(@Path("id") id: Int): ApiResponse<Unit>
    @POST("employees/{id}/unlock") suspend fun unlockEmployee(@Path("id") id: Int): ApiResponse<Unit>
    /**
     * Employee edits are split by section: personal here, then employment, bank and salary below.
     * Each section posts separately to its own suffix for the same id, so saving several sections
     * takes several calls, and each can fail on its own.
     */
    @POST("employees/{id}/personal") suspend fun updateEmployeePersonal(
        @Path("id") id: Int, @Body body: PersonalPayload): ApiResponse<PersonalUpdateData>
    /**
     * Returns IdData rather than the PersonalUpdateData type that the personal section gets back.
     */
    @POST("employees/{id}/employment") suspend fun updateEmployeeEmployment(
        @Path("id") id: Int, @Body body: EmploymentPayload): ApiResponse<IdData>
    @POST("employees/{id}/bank") suspend fun updateEmployeeBank(
        @Path("id") id: Int, @Body body: BankPayload): ApiResponse<IdData>
    /**
     * Salary changes are posted here, and getEmployeeSalaryHistory reads them back through a
     * separate GET. A history view has to reissue that read after a save to show it.
     */
    @POST("employees/{id}/salary") suspend fun updateEmployeeSalary(
        @Path("id") id: Int, @Body body: SalaryPayload): ApiResponse<IdData>
    @GET("employees/{id}/salary-history") suspend fun getEmployeeSalaryHistory(
        @Path("id") id: Int): ApiResponse<SalaryHistoryData>

    // Payroll
    @GET("payroll/payslips") suspend fun payslips(): ApiResponse<PayslipsData>
    /**
     * The {id} in the URL is bound to the detailId parameter, so payslipShow(42) requests
     * payroll/payslip/42. adminPayslip takes the same kind of detail-row id on the admin path.
     */
    @GET("payroll/payslip/{id}") suspend fun payslipShow(@Path("id") detailId: Int): ApiResponse<PayslipData>

    // Leave
    @GET("leave/history") suspend fun leaveHistory(): ApiResponse<LeaveHistoryData>
    /**
     * The employee-side list returns LeaveTypesData from leave/types. The admin listing further
     * down uses the different path leave-types and returns pages of LeaveTypeRow.
     */
    @GET("leave/types") suspend fun leaveTypes(): ApiResponse<LeaveTypesData>
    /**
     * The reply is an untyped map, so the caller reads any returned fields by key.
     */
    @POST("leave/apply") suspend fun applyLeave(@Body req: ApplyLeaveRequest): ApiResponse<Map<String, Any>>

    // Notifications + FCM
    @GET("notifications") suspend fun notifications(): ApiResponse<NotificationsData>
    /**
     * Takes a Long id, unlike most ids here, so values above Int.MAX_VALUE (2147483647) can be
     * passed without truncation.
     */
    @POST("notifications/{id}/read") suspend fun notificationRead(@Path("id") id: Long): ApiResponse<Unit>
    /**
     * Sends no id list, so the server decides what read-all covers. No prior notifications() fetch
     * is needed before calling it.
     */
    @POST("notifications/read-all") suspend fun notificationsReadAll(): ApiResponse<Unit>
    /**
     * Posted under auth/ rather than notifications/. The FcmTokenRequest body is the only input,
     * and only the envelope comes back.
     */
    @POST("auth/fcm-token") suspend fun updateFcmToken(@Body req: FcmTokenRequest): ApiResponse<Unit>

    /**
     * The path variable is bound to employeeId. letterGenerate below posts under the same
     * employees/{id}/letters prefix.
     */
    @GET("employees/{id}/letters") suspend fun employeeLetters(@Path("id")
        employeeId: Int): ApiResponse<EmployeeLettersData>
    // Letters: generates a letter for an employee from the given field
    // values; this client just passes the opaque Map<String, Any> through.
    @GET("letters/types") suspend fun letterTypes(): ApiResponse<LetterTypesData>
    @POST("employees/{id}/letters/generate")
    suspend fun letterGenerate(
        @Path("id") employeeId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any?>): ApiResponse<LetterGenerateResult>

    // Company Policies
    @GET("policies") suspend fun listPolicies(): ApiResponse<PoliciesData>
    @GET("policies/{id}") suspend fun getPolicy(@Path("id") id: Int): ApiResponse<PolicyShowData>
    /**
     * Create and update share PolicyPayload. Creation posts to policies/store with no id, and
     * update carries the id in its path.
     */
    @POST("policies/store") suspend fun createPolicy(@Body body: PolicyPayload): ApiResponse<IdData>
    @POST("policies/{id}/update") suspend fun updatePolicy(
        @Path("id") id: Int, @Body body: PolicyPayload): ApiResponse<IdData>
    @POST("policies/{id}/delete") suspend fun deletePolicy(@Path("id") id: Int): ApiResponse<Unit>
    /**
     * submit, approve, reject, publish and archive are separate POSTs on the same policy id. Only
     * reject sends a body, a PolicyRejectPayload. Nothing here tracks a policy's state, so which
     * transition is allowed at a given moment is checked by the server.
     */
    @POST("policies/{id}/submit") suspend fun submitPolicy(@Path("id") id: Int): ApiResponse<IdData>
    @POST("policies/{id}/approve") suspend fun approvePolicy(@Path("id") id: Int): ApiResponse<IdData>
    @POST("policies/{id}/reject") suspend fun rejectPolicy(
        @Path("id") id: Int, @Body body: PolicyRejectPayload): ApiResponse<IdData>
    @POST("policies/{id}/publish") suspend fun publishPolicy(@Path("id") id: Int): ApiResponse<IdData>
    @POST("policies/{id}/archive") suspend fun archivePolicy(@Path("id") id: Int): ApiResponse<IdData>
    @GET("policies/{id}/acknowledgements") suspend fun policyAcknowledgements(
        @Path("id") id: Int): ApiResponse<PolicyAcksData>

    // ── Billing (Contractors→invoices + platform subscription plans) ──
    @GET("billing/dashboard") suspend fun billingDashboard(): ApiResponse<BillingDashboardData>
    /**
     * Invoices are listed per contractor, so this read needs a contractor id, placed in
     * billing/contractor/{id}/invoices.
     */
    @GET("billing/contractor/{id}/invoices") suspend fun listInvoicesForContractor(
        @Path("id") contractorId: Int): ApiResponse<InvoicesData>
    /**
     * The URL names no contractor here, unlike the listing, so any link to a contractor has to
     * travel in the InvoicePayload body.
     */
    @POST("billing/invoice/store") suspend fun createInvoice(
        @Body body: InvoicePayload): ApiResponse<IdData>
    @GET("billing/invoice/{id}") suspend fun getInvoice(
        @Path("id") id: Int): ApiResponse<InvoiceShowData>
    /**
     * Payments are recorded against an invoice id. deleteInvoicePayment below needs both that
     * invoice id and the payment's own id.
     */
    @POST("billing/invoice/{id}/payment") suspend fun recordInvoicePayment(
        @Path("id") id: Int, @Body body: PaymentPayload): ApiResponse<IdData>
    /**
     * Both ids are path variables bound by name to {id} and {pid}, so deleteInvoicePayment(7, 3)
     * requests billing/invoice/7/payment/3/delete. Swapping the arguments would target a different
     * payment.
     */
    @POST("billing/invoice/{id}/payment/{pid}/delete")
    suspend fun deleteInvoicePayment(
        @Path("id") id: Int, @Path("pid") pid: Int): ApiResponse<Unit>
    /**
     * A bodiless cancel that returns IdData, whereas removing a payment returns Unit.
     */
    @POST("billing/invoice/{id}/cancel") suspend fun cancelInvoice(
        @Path("id") id: Int): ApiResponse<IdData>
    // Platform subscription plans (admin)
    @GET("admin/plans") suspend fun adminPlans(): ApiResponse<PlansListData>
    @GET("admin/plans/{id}") suspend fun adminPlan(
        @Path("id") id: Int): ApiResponse<PlanShowData>
    @POST("admin/plans/store") suspend fun adminPlanStore(
        @Body body: PlanPayload): ApiResponse<IdData>
    /**
     * Plans follow the same store/update split as policies, with PlanPayload shared by both and
     * the id only in the update path.
     */
    @POST("admin/plans/{id}/update") suspend fun adminPlanUpdate(
        @Path("id") id: Int, @Body body: PlanPayload): ApiResponse<IdData>

    // ── Notices ────────────────────────────────────────────────────────
    @GET("notices") suspend fun listNotices(): ApiResponse<NoticesData>
    @GET("notices/{id}") suspend fun getNotice(@Path("id") id: Int): ApiResponse<NoticeData>
    @POST("notices/store") suspend fun createNotice(@Body body: NoticePayload): ApiResponse<IdData>
    @POST("notices/{id}/update") suspend fun updateNotice(
        @Path("id") id: Int, @Body body: NoticePayload): ApiResponse<IdData>
    /**
     * Status changes go through a StatusPayload body rather than one path per action, as policies
     * use, so the caller chooses the new status value.
     */
    @POST("notices/{id}/status") suspend fun setNoticeStatus(
        @Path("id") id: Int, @Body body: StatusPayload): ApiResponse<IdData>
    @POST("notices/{id}/delete") suspend fun deleteNotice(@Path("id") id: Int): ApiResponse<Unit>

    // ── Shift Master ───────────────────────────────────────────────────
    @GET("shifts") suspend fun listShifts(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Shift>>
    /**
     * The list and detail calls return different types, Shift rows in listShifts pages versus
     * ShiftFullData here. The same list-row versus full-record split recurs for sites and
     * contractors.
     */
    @GET("shifts/{id}") suspend fun getShift(@Path("id") id: Int): ApiResponse<ShiftFullData>
    @POST("shifts/store") suspend fun createShift(@Body body: ShiftPayload): ApiResponse<IdData>
    @POST("shifts/{id}/update") suspend fun updateShift(
        @Path("id") id: Int, @Body body: ShiftPayload): ApiResponse<IdData>
    @POST("shifts/{id}/delete") suspend fun deleteShift(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Attendance Register / Muster
    @POST("admin/attendance/manual") suspend fun adminAttendanceManual(
        @Body body: ManualAttendancePayload): ApiResponse<IdData>
    /**
     * Both month and year are required. The whole month's register comes back in one MusterData
     * with no paging parameters, and single entries are added through adminAttendanceManual above.
     */
    @GET("admin/attendance/muster") suspend fun adminAttendanceMuster(
        @Query("month") month: Int,
        @Query("year") year: Int): ApiResponse<MusterData>

    // Admin — Branches
    @GET("branches") suspend fun listBranches(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Branch>>
    @GET("branches/{id}") suspend fun getBranch(@Path("id") id: Int): ApiResponse<BranchData>
    @POST("branches/store") suspend fun createBranch(@Body body: BranchPayload): ApiResponse<IdData>
    @POST("branches/{id}/update") suspend fun updateBranch(
        @Path("id") id: Int, @Body body: BranchPayload): ApiResponse<IdData>
    @POST("branches/{id}/delete") suspend fun deleteBranch(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Departments
    @GET("departments") suspend fun listDepartments(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Department>>
    /**
     * Departments follow the same five-call pattern as branches and designations: paged list,
     * show, store, update and delete. Show, update and delete take the id in the path; store takes
     * none.
     */
    @GET("departments/{id}") suspend fun getDepartment(@Path("id") id: Int): ApiResponse<DepartmentData>
    @POST("departments/store") suspend fun createDepartment(@Body body: DepartmentPayload): ApiResponse<IdData>
    @POST("departments/{id}/update") suspend fun updateDepartment(
        @Path("id") id: Int, @Body body: DepartmentPayload): ApiResponse<IdData>
    @POST("departments/{id}/delete") suspend fun deleteDepartment(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Designations
    @GET("designations") suspend fun listDesignations(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Designation>>
    @GET("designations/{id}") suspend fun getDesignation(@Path("id") id: Int): ApiResponse<DesignationData>
    @POST("designations/store") suspend fun createDesignation(@Body body: DesignationPayload): ApiResponse<IdData>
    @POST("designations/{id}/update") suspend fun updateDesignation(
        @Path("id") id: Int, @Body body: DesignationPayload): ApiResponse<IdData>
    @POST("designations/{id}/delete") suspend fun deleteDesignation(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Holidays
    @GET("holidays") suspend fun listHolidays(
        @Query("year") year: Int, @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100): ApiResponse<Page<Holiday>>
    /**
     * listHolidays, above, requires year and pages at 100 rather than 50. For example,
     * listHolidays(year = y) requests holidays?year=y&page=1&per_page=100, and it takes no search
     * term.
     */
    @GET("holidays/{id}") suspend fun getHoliday(@Path("id") id: Int): ApiResponse<HolidayData>
    @POST("holidays/store") suspend fun createHoliday(@Body body: HolidayPayload): ApiResponse<IdData>
    @POST("holidays/{id}/update") suspend fun updateHoliday(
        @Path("id") id: Int, @Body body: HolidayPayload): ApiResponse<IdData>
    @POST("holidays/{id}/delete") suspend fun deleteHoliday(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Leave Types
    @GET("leave-types") suspend fun listLeaveTypeRows(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50): ApiResponse<Page<LeaveTypeRow>>
    /**
     * listLeaveTypeRows, above, only pages and has no q parameter, unlike most other admin lists
     * here.
     */
    @GET("leave-types/{id}") suspend fun getLeaveType(@Path("id") id: Int): ApiResponse<LeaveTypeData>
    @POST("leave-types/store") suspend fun createLeaveType(@Body body: LeaveTypePayload): ApiResponse<IdData>
    @POST("leave-types/{id}/update") suspend fun updateLeaveType(
        @Path("id") id: Int, @Body body: LeaveTypePayload): ApiResponse<IdData>
    @POST("leave-types/{id}/delete") suspend fun deleteLeaveType(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Sites (paged)
    @GET("sites") suspend fun listSitesPaged(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Site>>
    /**
     * The paged list yields Site rows, and this call yields the fuller SiteFullData for one id.
     */
    @GET("sites/{id}") suspend fun getSite(@Path("id") id: Int): ApiResponse<SiteFullData>
    @POST("sites/store") suspend fun createSite(@Body body: SitePayload): ApiResponse<IdData>
    @POST("sites/{id}/update") suspend fun updateSite(
        @Path("id") id: Int, @Body body: SitePayload): ApiResponse<IdData>
    @POST("sites/{id}/delete") suspend fun deleteSite(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Tax & Compliance — Contractors (vendor master)
    @GET("contractors") suspend fun listContractors(
        @Query("page") page: Int = 1, @Query("per_page") perPage: Int = 50,
        @Query("q") q: String? = null): ApiResponse<Page<Contractor>>
    /**
     * The contractor ids returned here are what the work-order and invoice-listing calls take as
     * their path id.
     */
    @GET("contractors/{id}") suspend fun getContractor(@Path("id") id: Int): ApiResponse<ContractorFullData>
    @POST("contractors/store") suspend fun createContractor(@Body body: ContractorPayload): ApiResponse<IdData>
    @POST("contractors/{id}/update") suspend fun updateContractor(
        @Path("id") id: Int, @Body body: ContractorPayload): ApiResponse<IdData>
    @POST("contractors/{id}/delete") suspend fun deleteContractor(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Contractor Work Orders
    @GET("contractors/{id}/work-orders") suspend fun listWorkOrders(
        @Path("id") contractorId: Int): ApiResponse<WorkOrdersData>
    /**
     * Work orders are created under contractors/{id}, where id is the contractor, but updated and
     * deleted under contractor-work-orders/{id}, where id is the work order itself. The two kinds
     * of id must not be mixed.
     */
    @POST("contractors/{id}/work-orders/store") suspend fun createWorkOrder(
        @Path("id") contractorId: Int, @Body body: WorkOrderPayload): ApiResponse<IdData>
    @POST("contractor-work-orders/{id}/update") suspend fun updateWorkOrder(
        @Path("id") id: Int, @Body body: WorkOrderPayload): ApiResponse<IdData>
    @POST("contractor-work-orders/{id}/delete") suspend fun deleteWorkOrder(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Employee Loans
    @GET("loans/employee/{id}") suspend fun listLoansForEmployee(
        @Path("id") employeeId: Int): ApiResponse<LoanListData>
    /**
     * Loans split their ids the same way as work orders: the employee id scopes list and create,
     * while update and delete take the loan's own id under loans/{id}.
     */
    @POST("loans/employee/{id}/store") suspend fun createLoan(
        @Path("id") employeeId: Int, @Body body: LoanPayload): ApiResponse<IdData>
    @POST("loans/{id}/update") suspend fun updateLoan(
        @Path("id") id: Int, @Body body: LoanPayload): ApiResponse<IdData>
    @POST("loans/{id}/delete") suspend fun deleteLoan(@Path("id") id: Int): ApiResponse<Unit>

    // Compliance Dashboard — read
    @GET("compliance/dashboard") suspend fun complianceDashboard(): ApiResponse<ComplianceDashboardData>

    // Admin — License & Registration
    @GET("compliance/licenses") suspend fun listLicenses(): ApiResponse<LicensesData>
    /**
     * listLicenses, above, has no paging or filters and returns everything in one LicensesData.
     * Create and update share LicensePayload.
     */
    @POST("compliance/licenses/store") suspend fun createLicense(@Body body: LicensePayload): ApiResponse<IdData>
    @POST("compliance/licenses/{id}/update") suspend fun updateLicense(
        @Path("id") id: Int, @Body body: LicensePayload): ApiResponse<IdData>
    @POST("compliance/licenses/{id}/delete") suspend fun deleteLicense(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Safety Inspections
    @GET("compliance/inspections") suspend fun listInspections(): ApiResponse<InspectionsData>
    /**
     * Inspections repeat the license pattern: an unpaged list, a store without an id, and update
     * and delete by the inspection id.
     */
    @POST("compliance/inspections/store") suspend fun createInspection(@Body body: InspectionPayload): ApiResponse<IdData>
    @POST("compliance/inspections/{id}/update") suspend fun updateInspection(
        @Path("id") id: Int, @Body body: InspectionPayload): ApiResponse<IdData>
    @POST("compliance/inspections/{id}/delete") suspend fun deleteInspection(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Personal Tax & Compliance Overview / TDS
    @GET("tds/dashboard") suspend fun tdsDashboard(
        @Query("fy") fy: Int? = null): ApiResponse<TdsDashboardData>
    /**
     * fy is optional in every TDS call, and a null drops it from the URL so the server's default
     * applies. A screen that shows a declaration next to its computation should pass the same fy
     * to both to avoid mixing years.
     */
    @GET("tds/declaration/{id}") suspend fun tdsDeclaration(
        @Path("id") employeeId: Int, @Query("fy") fy: Int? = null): ApiResponse<TdsDeclarationData>
    /**
     * Combines all three parameter kinds: the employee id in the path, TdsSavePayload as the body,
     * and fy as a query value. For example, employee 15 with fy null posts to
     * tds/declaration/15/save with no query string.
     */
    @POST("tds/declaration/{id}/save") suspend fun tdsDeclarationSave(
        @Path("id") employeeId: Int, @Body body: TdsSavePayload,
        @Query("fy") fy: Int? = null): ApiResponse<TdsSaveResult>
    @GET("tds/computation/{id}") suspend fun tdsComputation(
        @Path("id") employeeId: Int, @Query("fy") fy: Int? = null): ApiResponse<TdsComputationData>

    // ── Compliance calendar & items ──
    @GET("compliance/calendar") suspend fun complianceCalendar(
        @Query("status") status: String = "all"): ApiResponse<ComplianceCalendarData>
    /**
     * complianceCalendar, just above, defaults status to "all", and as a non-null String it is
     * always sent, so the default request is compliance/calendar?status=all. Moving an item to in
     * progress needs no body, while marking it done below requires a MarkDoneRemarksPayload.
     */
    @POST("compliance/calendar/{id}/in-progress") suspend fun complianceMarkInProgress(
        @Path("id") id: Int): ApiResponse<IdData>
    @POST("compliance/calendar/{id}/done") suspend fun complianceMarkDone(
        @Path("id") id: Int, @Body body: MarkDoneRemarksPayload): ApiResponse<IdData>
    /**
     * Items are read from compliance/items but created by posting to compliance/store; the two
     * paths differ.
     */
    @GET("compliance/items") suspend fun complianceItems(): ApiResponse<ComplianceItemsData>
    @POST("compliance/store") suspend fun complianceStore(
        @Body body: ComplianceItemPayload): ApiResponse<IdData>

    // ── Compliance Library (admin) ──
    @GET("admin/compliance-library") suspend fun adminComplianceLibrary(): ApiResponse<ComplianceLibraryData>
    /**
     * Library templates use ComplianceTemplatePayload, a separate type from the
     * ComplianceItemPayload that compliance/store takes.
     */
    @POST("admin/compliance-library/store") suspend fun adminComplianceLibraryStore(
        @Body body: ComplianceTemplatePayload): ApiResponse<IdData>
    @POST("admin/compliance-library/{id}/update") suspend fun adminComplianceLibraryUpdate(
        @Path("id") id: Int, @Body body: ComplianceTemplatePayload): ApiResponse<IdData>
    @POST("admin/compliance-library/{id}/delete") suspend fun adminComplianceLibraryDelete(@Path("id") id: Int): ApiResponse<Unit>

    // Admin — Regularization Approvals + Leave Dashboard
    @GET("regularizations") suspend fun listRegularizations(
        @Query("status") status: String = "pending"): ApiResponse<RegularizationListData>
    /**
     * listRegularizations, above, defaults status to "pending", so a bare call requests
     * regularizations?status=pending. Approve and reject post the same ApprovalRemarksPayload type
     * and differ only by path.
     */
    @POST("regularizations/{id}/approve") suspend fun approveRegularization(
        @Path("id") id: Int, @Body body: ApprovalRemarksPayload): ApiResponse<IdData>
    @POST("regularizations/{id}/reject") suspend fun rejectRegularization(
        @Path("id") id: Int, @Body body: ApprovalRemarksPayload): ApiResponse<IdData>
    @POST("regularizations/store") suspend fun createRegularization(
        @Body body: RegularizationPayload): ApiResponse<IdData>
    @POST("regularizations/{id}/delete") suspend fun deleteRegularization(@Path("id") id: Int): ApiResponse<Unit>

    // Admin-only impersonation: start returns the impersonation data, stop ends it.
    @POST("admin/impersonate/start/{id}") suspend fun adminImpersonateStart(@Path("id") id: Int): ApiResponse<ImpersonateData>
    /**
     * Stop takes no id, so it ends whatever impersonation the current session holds rather than
     * one the caller names.
     */
    @POST("admin/impersonate/stop") suspend fun adminImpersonateStop(): ApiResponse<Unit>

    // Admin — companies (multi-tenant)
    @GET("admin/companies") suspend fun adminCompanies(
        @Query("status") status: String? = null): ApiResponse<CompaniesListData>
    /**
     * adminCompanies, above, sends status only when it is non-null, so adminCompanies() lists with
     * no status filter in the URL.
     */
    @GET("admin/companies/{id}") suspend fun adminCompany(@Path("id") id: Int): ApiResponse<CompanyShowData>
    /**
     * Returns CreateCompanyData rather than IdData. The same CompanyPayload is reused by the
     * update call.
     */
    @POST("admin/companies/store") suspend fun adminCompanyStore(@Body body: CompanyPayload): ApiResponse<CreateCompanyData>
    @POST("admin/companies/{id}/update") suspend fun adminCompanyUpdate(
        @Path("id") id: Int, @Body body: CompanyPayload): ApiResponse<IdData>
    /**
     * Suspend and activate are bodiless POSTs on the company id, each its own endpoint, so the
     * caller picks the one that matches the wanted state.
     */
    @POST("admin/companies/{id}/suspend") suspend fun adminCompanySuspend(@Path("id") id: Int): ApiResponse<IdData>
    @POST("admin/companies/{id}/activate") suspend fun adminCompanyActivate(@Path("id") id: Int): ApiResponse<IdData>
    /**
     * Unlike suspend and activate, deletion sends a ConfirmNamePayload body along with the id. The
     * parameter is non-null, so the request cannot be made without one.
     */
    @POST("admin/companies/{id}/delete") suspend fun adminCompanyDelete(
        @Path("id") id: Int, @Body body: ConfirmNamePayload): ApiResponse<IdData>

    // Admin — subscriptions
    @GET("admin/subscriptions") suspend fun adminSubscriptions(): ApiResponse<SubscriptionsListData>
    @GET("admin/subscriptions/company/{id}") suspend fun adminSubscriptionsForCompany(
        @Path("id") companyId: Int): ApiResponse<CompanySubscriptionsData>
    /**
     * Assignment posts to admin/subscriptions/store with no company in the URL, so any company
     * link travels in the AssignSubscriptionPayload body.
     */
    @POST("admin/subscriptions/store") suspend fun adminSubscriptionAssign(
        @Body body: AssignSubscriptionPayload): ApiResponse<IdData>
    /**
     * Cancel takes the subscription's own id, not the company id used by
     * adminSubscriptionsForCompany.
     */
    @POST("admin/subscriptions/{id}/cancel") suspend fun adminSubscriptionCancel(@Path("id") id: Int): ApiResponse<IdData>

    // Admin — read-only system tooling (Mail log / Audit trail)
    @GET("admin/mail-log") suspend fun adminMailLog(): ApiResponse<MailLogData>
    /**
     * All three filters are nullable and default to null, so adminAudit() sends no query at all.
     * adminAudit(module = "payroll") requests admin/audit?module=payroll.
     */
    @GET("admin/audit") suspend fun adminAudit(
        @Query("module") module: String? = null,
        @Query("action") action: String? = null,
        @Query("q") q: String? = null): ApiResponse<AdminAuditData>

    // Admin — per-employee leave balances
    @GET("admin/leave-balances") suspend fun adminLeaveBalances(@Query("year") year: Int): ApiResponse<AdminBalancesData>
    /**
     * year is required for both the all-employee and the per-employee balance calls, with the
     * employee in the path. For example, adminLeaveBalanceFor(8, y) requests
     * admin/leave-balances/8?year=y.
     */
    @GET("admin/leave-balances/{id}") suspend fun adminLeaveBalanceFor(@Path("id") employeeId: Int, @Query("year") year: Int): ApiResponse<AdminBalanceForData>
    /**
     * status defaults to "pending" and is always sent; passing another string changes the filter.
     */
    @GET("admin/leaves") suspend fun adminLeaves(@Query("status") status: String = "pending"): ApiResponse<AdminLeaveListData>
    /**
     * Admin approval and rejection of leave post no body, unlike the team/ versions below, which
     * send TeamRemarksPayload.
     */
    @POST("admin/leaves/{id}/approve") suspend fun adminApproveLeave(@Path("id") id: Int): ApiResponse<IdData>
    @POST("admin/leaves/{id}/reject") suspend fun adminRejectLeave(@Path("id") id: Int): ApiResponse<IdData>

    // Admin — branch-wise attendance register (day view + review actions)
    @GET("admin/attendance") suspend fun adminAttendance(@Query("date") date: String, @Query("status") status: String? = null, @Query("q") q: String? = null): ApiResponse<AdminAttendanceListData>
    /**
     * adminAttendance, above, needs a date string whose format is not checked here; status and q
     * are optional. The review actions take Long ids, like notificationRead, rather than the Int
     * ids used elsewhere.
     */
    @POST("admin/attendance/{id}/approve") suspend fun adminAttendanceApprove(@Path("id") id: Long): ApiResponse<IdData>
    @POST("admin/attendance/{id}/sanction-late") suspend fun adminAttendanceSanctionLate(@Path("id") id: Long): ApiResponse<IdData>

    // Admin — payroll engine
    @GET("admin/payroll/periods") suspend fun adminPayrollPeriods(): ApiResponse<PayrollPeriodsData>
    /**
     * The period id passed here comes from adminPayrollPeriods, and the detail-row id in its
     * result is what adminPayslip takes as detailId.
     */
    @GET("admin/payroll/{id}/details") suspend fun adminPayrollPeriodDetails(@Path("id") periodId: Int): ApiResponse<PeriodDetailsData>
    /** Payslip for a payroll period-detail row. */
    @GET("admin/payslip/{id}") suspend fun adminPayslip(@Path("id") detailId: Int): ApiResponse<PayslipData>
    /**
     * The URL carries no period id, so any choice of period travels in the RunPayrollPayload body.
     * The RunPayrollResult type comes back instead of IdData.
     */
    @POST("admin/payroll/run") suspend fun adminPayrollRun(@Body body: RunPayrollPayload): ApiResponse<RunPayrollResult>

    // Admin — reports
    @GET("admin/reports/attendance") suspend fun reportAttendance(@Query("month") month: Int, @Query("year") year: Int): ApiResponse<AttendanceReportData>
    /**
     * The monthly reports share the required Int month and year pair; reportCompliance takes no
     * parameters.
     */
    @GET("admin/reports/payroll") suspend fun reportPayroll(@Query("month") month: Int, @Query("year") year: Int): ApiResponse<PayrollReportData>
    @GET("admin/reports/compliance") suspend fun reportCompliance(): ApiResponse<ComplianceReportData>
    @GET("admin/reports/bank-payment") suspend fun reportBankPayment(@Query("month") month: Int, @Query("year") year: Int): ApiResponse<BankPaymentData>
    /**
     * employee_id defaults to 0 and kind to "all", and both are always sent because they are
     * non-null. A call with only start and end therefore requests
     * admin/reports/attendance-audit?start=<start>&end=<end>&employee_id=0&kind=all. start and end
     * pass through as text with no format check.
     */
    @GET("admin/reports/attendance-audit") suspend fun reportAttendanceAudit(@Query("start") start: String, @Query("end") end: String, @Query("employee_id") employeeId: Int = 0, @Query("kind") kind: String = "all"): ApiResponse<AttendanceAuditData>

    /**
     * The team calls cover a roster, a single member, attendance, leaves and regularizations, all
     * under the team/ prefix.
     */
    @GET("team") suspend fun team(): ApiResponse<TeamRosterData>
    @GET("team/employee/{id}") suspend fun teamEmployee(@Path("id") id: Int): ApiResponse<TeamEmployeeData>
    /**
     * month is a String here, unlike the Int month used by attendanceHistory and the admin
     * reports, so the caller formats it. employee_id is dropped from the URL when it is null.
     */
    @GET("team/attendance") suspend fun teamAttendance(@Query("month") month: String, @Query("employee_id") employeeId: Int? = null): ApiResponse<TeamAttendanceData>
    @GET("team/leaves") suspend fun teamLeaves(): ApiResponse<TeamLeavesData>
    /**
     * Team approvals send a TeamRemarksPayload for approve as well as reject, so a remarks object
     * must be built for each of these four calls.
     */
    @POST("team/leaves/{id}/approve") suspend fun teamLeaveApprove(@Path("id") id: Int, @Body body: TeamRemarksPayload): ApiResponse<IdData>
    @POST("team/leaves/{id}/reject") suspend fun teamLeaveReject(@Path("id") id: Int, @Body body: TeamRemarksPayload): ApiResponse<IdData>
    @GET("team/regularizations") suspend fun teamRegularizations(): ApiResponse<TeamRegsData>
    @POST("team/regularizations/{id}/approve") suspend fun teamRegApprove(@Path("id") id: Int, @Body body: TeamRemarksPayload): ApiResponse<IdData>
    @POST("team/regularizations/{id}/reject") suspend fun teamRegReject(@Path("id") id: Int, @Body body: TeamRemarksPayload): ApiResponse<IdData>

    // ── Recruitment ATS ──
    @GET("recruitment/openings") suspend fun recruitOpenings(@Query("page") page: Int = 1, @Query("per_page") perPage: Int = 100, @Query("status") status: String? = null, @Query("q") q: String? = null): ApiResponse<OpeningsPage>
    /**
     * recruitOpenings, above, pages at 100 by default and adds status and q only when they are
     * set. Its OpeningsPage type is separate from the generic Page<T>.
     */
    @GET("recruitment/openings/{id}") suspend fun recruitOpening(@Path("id") id: Int): ApiResponse<OpeningDetailData>
    @POST("recruitment/openings/store") suspend fun recruitOpeningStore(@Body body: OpeningSavePayload): ApiResponse<IdData>
    @POST("recruitment/openings/{id}/update") suspend fun recruitOpeningUpdate(@Path("id") id: Int, @Body body: OpeningSavePayload): ApiResponse<IdData>
    /**
     * close and reopen are separate bodiless actions that return IdData, whereas delete below
     * returns an untyped map.
     */
    @POST("recruitment/openings/{id}/close") suspend fun recruitOpeningClose(@Path("id") id: Int): ApiResponse<IdData>
    @POST("recruitment/openings/{id}/reopen") suspend fun recruitOpeningReopen(@Path("id") id: Int): ApiResponse<IdData>
    @POST("recruitment/openings/{id}/delete") suspend fun recruitOpeningDelete(@Path("id") id: Int): ApiResponse<Map<String, Any>>
    /**
     * The Kotlin parameter openingId is sent under the query name opening. For example,
     * recruitCandidates(openingId = 5) requests
     * recruitment/candidates?page=1&per_page=100&opening=5.
     */
    @GET("recruitment/candidates") suspend fun recruitCandidates(@Query("page") page: Int = 1, @Query("per_page") perPage: Int = 100, @Query("opening") openingId: Int? = null, @Query("status") status: String? = null, @Query("q") q: String? = null): ApiResponse<CandidatesPage>
    @GET("recruitment/candidates/{id}") suspend fun recruitCandidate(@Path("id") id: Int): ApiResponse<CandidateDetailData>
    @POST("recruitment/candidates/store") suspend fun recruitCandidateStore(@Body body: CandidateSavePayload): ApiResponse<IdData>
    @POST("recruitment/candidates/{id}/update") suspend fun recruitCandidateUpdate(@Path("id") id: Int, @Body body: CandidateSavePayload): ApiResponse<IdData>
    /**
     * Status changes take a CandidateStatusPayload and return an untyped map, while offer returns
     * IdData and convert returns ConvertResult.
     */
    @POST("recruitment/candidates/{id}/status") suspend fun recruitCandidateStatus(@Path("id") id: Int, @Body body: CandidateStatusPayload): ApiResponse<Map<String, Any>>
    @POST("recruitment/candidates/{id}/offer") suspend fun recruitCandidateOffer(@Path("id") id: Int, @Body body: OfferPayload): ApiResponse<IdData>
    /**
     * Convert posts no body, so the candidate id in the path is the caller's only input.
     */
    @POST("recruitment/candidates/{id}/convert") suspend fun recruitCandidateConvert(@Path("id") id: Int): ApiResponse<ConvertResult>
    /**
     * The path id here is the candidate, bound to candidateId. outcome and cancel below take the
     * interview's own id under recruitment/interviews/{id}.
     */
    @POST("recruitment/candidates/{id}/interviews/store") suspend fun recruitInterviewStore(@Path("id") candidateId: Int, @Body body: InterviewSchedulePayload): ApiResponse<Map<String, Any>>
    @POST("recruitment/interviews/{id}/outcome") suspend fun recruitInterviewOutcome(@Path("id") id: Int, @Body body: InterviewOutcomePayload): ApiResponse<Map<String, Any>>
    @POST("recruitment/interviews/{id}/cancel") suspend fun recruitInterviewCancel(@Path("id") id: Int): ApiResponse<Map<String, Any>>

    // ── Performance ──
    @GET("performance/cycles") suspend fun perfCycles(@Query("page") page: Int = 1, @Query("per_page") perPage: Int = 100): ApiResponse<PerfCyclesData>
    /**
     * perfCycles, above, pages at 100 and accepts no filters.
     */
    @GET("performance/cycles/{id}") suspend fun perfCycleShow(@Path("id") id: Int): ApiResponse<PerfCycleDetailData>
    @POST("performance/cycles/store") suspend fun perfCycleStore(@Body body: CycleSavePayload): ApiResponse<IdData>
    @POST("performance/cycles/{id}/update") suspend fun perfCycleUpdate(@Path("id") id: Int, @Body body: CycleSavePayload): ApiResponse<IdData>
    /**
     * activate, close and review are bodiless POSTs that return IdData. Nothing here tracks a
     * cycle's state, so their order is enforced by the server.
     */
    @POST("performance/cycles/{id}/activate") suspend fun perfCycleActivate(@Path("id") id: Int): ApiResponse<IdData>
    @POST("performance/cycles/{id}/close") suspend fun perfCycleClose(@Path("id") id: Int): ApiResponse<IdData>
    @POST("performance/cycles/{id}/delete") suspend fun perfCycleDelete(@Path("id") id: Int): ApiResponse<Map<String, Any>>
    /**
     * Enrolment goes through the cycle id, but perfUnenroll below takes an id under
     * performance/appraisals/{id}, so undoing an enrolment needs that appraisal id rather than the
     * cycle id.
     */
    @POST("performance/cycles/{id}/enroll") suspend fun perfEnroll(@Path("id") id: Int, @Body body: EnrollPayload): ApiResponse<Map<String, Any>>
    @POST("performance/appraisals/{id}/unenroll") suspend fun perfUnenroll(@Path("id") id: Int): ApiResponse<Map<String, Any>>
    /**
     * Two path variables, cid and eid, are bound to cycleId and employeeId, so perfGoals(3, 21)
     * requests performance/cycles/3/goals/21. perfGoalStore uses the same pair with /store
     * appended.
     */
    @GET("performance/cycles/{cid}/goals/{eid}") suspend fun perfGoals(@Path("cid") cycleId: Int, @Path("eid") employeeId: Int): ApiResponse<PerfGoalsData>
    @POST("performance/cycles/{cid}/goals/{eid}/store") suspend fun perfGoalStore(@Path("cid") cycleId: Int, @Path("eid") employeeId: Int, @Body body: GoalSavePayload): ApiResponse<Map<String, Any>>
    /**
     * Goals are deleted by their own id under performance/goals/{id}, not by the cycle and
     * employee pair used to list and store them.
     */
    @POST("performance/goals/{id}/delete") suspend fun perfGoalDelete(@Path("id") id: Int): ApiResponse<Map<String, Any>>
    @GET("performance/appraisals/{id}") suspend fun perfAppraisal(@Path("id") id: Int): ApiResponse<AppraisalBundleData>
    @POST("performance/cycles/{id}/review") suspend fun perfCycleReview(@Path("id") id: Int): ApiResponse<IdData>
    /**
     * Finalizing posts a FinalizePayload for one appraisal id and returns an untyped map.
     */
    @POST("performance/appraisals/{id}/finalize") suspend fun perfFinalize(@Path("id") id: Int, @Body body: FinalizePayload): ApiResponse<Map<String, Any>>

    // ── POSH ──
    @GET("posh/complaints/mine") suspend fun poshMine(): ApiResponse<PoshMineData>
    /**
     * poshMine, above, reads posh/complaints/mine with no parameters; this call fetches one
     * complaint by id into PoshCaseDetail.
     */
    @GET("posh/complaints/{id}") suspend fun poshCase(@Path("id") id: Int): ApiResponse<PoshCaseDetail>
    /**
     * Filing posts to the collection path posh/complaints itself, with no /store suffix, unlike
     * createConcern and most other creates here.
     */
    @POST("posh/complaints") suspend fun poshFile(@Body req: PoshFileReq): ApiResponse<PoshFiledData>

    // ── Concerns ──
    @GET("concerns") suspend fun listConcerns(
        @Query("status") status: String? = null,
        @Query("category") category: String? = null,
        @Query("priority") priority: String? = null,
        @Query("mine") mine: Int? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 50): ApiResponse<ConcernListData>
    /**
     * listConcerns, above, always sends page and per_page, and adds status, category, priority and
     * mine only when they are non-null. For example, listConcerns(mine = 1) requests
     * concerns?mine=1&page=1&per_page=50.
     */
    @GET("concerns/counts") suspend fun concernCounts(): ApiResponse<ConcernCounts>
    @GET("concerns/{id}") suspend fun concern(@Path("id") id: Int): ApiResponse<ConcernDetail>
    /**
     * Replies and actions both post to the concern's id, with different bodies, ConcernReplyReq
     * and ConcernActionReq, and both return IdData.
     */
    @POST("concerns/{id}/reply") suspend fun replyToConcern(@Path("id") id: Int, @Body req: ConcernReplyReq): ApiResponse<IdData>
    @POST("concerns/{id}/action") suspend fun actOnConcern(@Path("id") id: Int, @Body req: ConcernActionReq): ApiResponse<IdData>
    @POST("concerns/store") suspend fun createConcern(@Body req: ConcernCreateReq): ApiResponse<ConcernCreated>

    // ── Auto-update: fetches the given URL and returns the raw JSON (no ApiResponse envelope).
    @GET suspend fun appVersion(@Url url: String): AppVersionInfo
}
