/*
 * Supplies typed references to the leave balances screen: two text inputs, a button, a progress
 * bar and a LinearLayout container, all under a LinearLayout root. inflate hands the inflated tree
 * to bind, which resolves the five ids in turn. It constructs the holder only if every one is
 * found, otherwise throwing with the first missing id's name.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_leave_balances.xml}. */
public final class ActivityLeaveBalancesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull public final Button btnGo;
    @NonNull public final LinearLayout container;
    @NonNull public final EditText etEmpId;
    @NonNull public final EditText etYear;
    @NonNull public final ProgressBar progress;

    /**
     * Private constructor reached only from bind once all five views are non-null.
     */
    private ActivityLeaveBalancesBinding(@NonNull LinearLayout rootView,
                                          @NonNull Button btnGo,
                                          @NonNull LinearLayout container,
                                          @NonNull EditText etEmpId,
                                          @NonNull EditText etYear,
                                          @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.btnGo = btnGo;
        this.container = container;
        this.etEmpId = etEmpId;
        this.etYear = etYear;
        this.progress = progress;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * Delegates with a null parent and no attaching, so the root is returned detached.
     */
    @NonNull
    public static ActivityLeaveBalancesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeaveBalancesBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout's own root for bind. The
        // conditional addView attaches it afterwards and needs parent to be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.activity_leave_balances, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityLeaveBalancesBinding bind(@NonNull View rootView) {
        // id records the last id tried, so the message below identifies which lookup failed. If
        // btn_go and container are found but et_emp_id is not, id stays at R.id.et_emp_id, and
        // et_year and progress are not searched.
        int id;
        id = R.id.btn_go;
        Button btnGo = ViewBindings.findChildViewById(rootView, id);
        if (btnGo != null) {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.et_emp_id;
                EditText etEmpId = ViewBindings.findChildViewById(rootView, id);
                if (etEmpId != null) {
                    id = R.id.et_year;
                    EditText etYear = ViewBindings.findChildViewById(rootView, id);
                    if (etYear != null) {
                        id = R.id.progress;
                        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                        if (progress != null) {
                            // The LinearLayout cast throws ClassCastException if bind receives a
                            // tree whose root is some other view type.
                            return new ActivityLeaveBalancesBinding((LinearLayout) rootView,
                                    btnGo, container, etEmpId, etYear, progress);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
