/*
 * Collects the nine row containers of the HR operations picker screen into one holder rooted at a
 * ScrollView. Inflation goes through bind, which finds each row by id in turn and builds the
 * holder only once all nine are present; otherwise it throws, reporting the first row it could not
 * find. Every row is typed as a LinearLayout, so callers can work with it without casting. Because
 * the fields are final, each row reference stays the one found at bind time.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_hr_ops_picker.xml} (root is ScrollView). */
public final class ActivityHrOpsPickerBinding implements ViewBinding {

    /**
     * Private root reference returned by getRoot; the public fields cover only the nine rows, not
     * the root.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull public final LinearLayout rowAttendanceReview;
    @NonNull public final LinearLayout rowLeaveBalances;
    @NonNull public final LinearLayout rowLeavesAdmin;
    @NonNull public final LinearLayout rowLetters;
    @NonNull public final LinearLayout rowLoans;
    @NonNull public final LinearLayout rowMuster;
    @NonNull public final LinearLayout rowPerformance;
    @NonNull public final LinearLayout rowRecruitment;
    @NonNull public final LinearLayout rowRegularizations;

    private ActivityHrOpsPickerBinding(@NonNull ScrollView rootView,
                                       @NonNull LinearLayout rowAttendanceReview,
                                       @NonNull LinearLayout rowLeaveBalances,
                                       @NonNull LinearLayout rowLeavesAdmin,
                                       @NonNull LinearLayout rowLetters,
                                       @NonNull LinearLayout rowLoans,
                                       @NonNull LinearLayout rowMuster,
                                       @NonNull LinearLayout rowPerformance,
                                       @NonNull LinearLayout rowRecruitment,
                                       @NonNull LinearLayout rowRegularizations) {
        this.rootView = rootView;
        this.rowAttendanceReview = rowAttendanceReview;
        this.rowLeaveBalances = rowLeaveBalances;
        this.rowLeavesAdmin = rowLeavesAdmin;
        this.rowLetters = rowLetters;
        this.rowLoans = rowLoans;
        this.rowMuster = rowMuster;
        this.rowPerformance = rowPerformance;
        this.rowRecruitment = rowRecruitment;
        this.rowRegularizations = rowRegularizations;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    /**
     * Inflates without a parent, so the ScrollView root gets no layout parameters from a container
     * and is returned unattached.
     */
    @NonNull
    public static ActivityHrOpsPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHrOpsPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent is passed for layout parameters only. Attaching happens on the next line so
        // that the returned view stays the ScrollView root that bind expects, and a true
        // attachToParent requires a non-null parent.
        View view = inflater.inflate(R.layout.activity_hr_ops_picker, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityHrOpsPickerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read only after the nesting ends, so it
        // identifies whichever row was missing.
        int id;
        id = R.id.row_attendance_review;
        // The typed assignment still throws ClassCastException if the view under this id is not a
        // LinearLayout.
        LinearLayout rowAttendanceReview = ViewBindings.findChildViewById(rootView, id);
        // A null here skips the remaining eight lookups. The same short-circuit applies at every
        // level below, so with row_letters missing, the rows after it in this order are never
        // searched.
        if (rowAttendanceReview != null) {
            id = R.id.row_leave_balances;
            LinearLayout rowLeaveBalances = ViewBindings.findChildViewById(rootView, id);
            if (rowLeaveBalances != null) {
                id = R.id.row_leaves_admin;
                LinearLayout rowLeavesAdmin = ViewBindings.findChildViewById(rootView, id);
                if (rowLeavesAdmin != null) {
                    id = R.id.row_letters;
                    LinearLayout rowLetters = ViewBindings.findChildViewById(rootView, id);
                    if (rowLetters != null) {
                        id = R.id.row_loans;
                        LinearLayout rowLoans = ViewBindings.findChildViewById(rootView, id);
                        if (rowLoans != null) {
                            id = R.id.row_muster;
                            LinearLayout rowMuster = ViewBindings.findChildViewById(rootView, id);
                            if (rowMuster != null) {
                                id = R.id.row_performance;
                                LinearLayout rowPerformance = ViewBindings.findChildViewById(rootView, id);
                                if (rowPerformance != null) {
                                    id = R.id.row_recruitment;
                                    LinearLayout rowRecruitment = ViewBindings.findChildViewById(rootView, id);
                                    if (rowRecruitment != null) {
                                        id = R.id.row_regularizations;
                                        LinearLayout rowRegularizations = ViewBindings.findChildViewById(rootView, id);
                                        if (rowRegularizations != null) {
                                            // Reached only with all nine rows found. The
                                            // ScrollView cast throws ClassCastException if bind
                                            // was handed a tree with a different root type.
                                            return new ActivityHrOpsPickerBinding(
                                                    (ScrollView) rootView,
                                                    rowAttendanceReview,
                                                    rowLeaveBalances,
                                                    rowLeavesAdmin,
                                                    rowLetters,
                                                    rowLoans,
                                                    rowMuster,
                                                    rowPerformance,
                                                    rowRecruitment,
                                                    rowRegularizations);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if row_muster is absent, id still equals R.id.row_muster here and the
        // exception message ends with that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
