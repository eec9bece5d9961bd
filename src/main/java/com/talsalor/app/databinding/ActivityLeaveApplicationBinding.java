/*
 * Binds the leave application screen's views to typed final fields under a LinearLayout root.
 * inflate produces the tree and calls bind, which checks seven ids one after another. It builds
 * the holder only when all are found, otherwise throwing with the name of the first missing id.
 * The back control is typed as an ImageButton and the submit control as a Button, so callers get
 * each view with its concrete widget type.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * ViewBinding for {@code activity_leave_application.xml}.
 */
public final class ActivityLeaveApplicationBinding implements ViewBinding {
    /**
     * Returned by getRoot with the narrower LinearLayout type, so callers receive it without a
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etFromDate;
    @NonNull
    public final EditText etReason;
    @NonNull
    public final EditText etToDate;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Spinner spType;

    /**
     * Private; bind is the only caller and passes views it has already null-checked.
     */
    private ActivityLeaveApplicationBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageButton btnBack,
                                             @NonNull Button btnSubmit,
                                             @NonNull EditText etFromDate,
                                             @NonNull EditText etReason,
                                             @NonNull EditText etToDate,
                                             @NonNull ProgressBar progress,
                                             @NonNull Spinner spType) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSubmit = btnSubmit;
        this.etFromDate = etFromDate;
        this.etReason = etReason;
        this.etToDate = etToDate;
        this.progress = progress;
        this.spType = spType;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that leaves the inflated tree without a parent and unattached.
     */
    @NonNull
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeaveApplicationBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The third argument is false regardless of attachToParent, so inflate returns the
        // layout's root itself and the parent contributes only layout parameters. Attaching is
        // done explicitly below.
        View root = inflater.inflate(R.layout.activity_leave_application, parent, false);
        // parent is dereferenced only in this branch, so a null parent is allowed exactly when
        // attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLeaveApplicationBinding bind(@NonNull View rootView) {
        // Each lookup is nested inside the previous success, and id is updated before every lookup
        // so that a failure leaves it naming the absent view. For example, a missing et_reason
        // leaves id at R.id.et_reason, and et_to_date is never searched.
        int id;
        id = R.id.btn_back;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit != null) {
                id = R.id.et_from_date;
                EditText etFromDate = ViewBindings.findChildViewById(rootView, id);
                if (etFromDate != null) {
                    id = R.id.et_reason;
                    EditText etReason = ViewBindings.findChildViewById(rootView, id);
                    if (etReason != null) {
                        id = R.id.et_to_date;
                        EditText etToDate = ViewBindings.findChildViewById(rootView, id);
                        if (etToDate != null) {
                            id = R.id.progress;
                            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                            if (progress != null) {
                                id = R.id.sp_type;
                                Spinner spType = ViewBindings.findChildViewById(rootView, id);
                                if (spType != null) {
                                    return new ActivityLeaveApplicationBinding((LinearLayout) rootView,
                                            btnBack, btnSubmit, etFromDate, etReason,
                                            etToDate, progress, spType);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The thrown exception is a NullPointerException whose message carries the resource name
        // resolved from id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
