/*
 * Holds typed references to the views of the holiday form, whose root is a ScrollView. Each
 * inflate overload inflates the layout and defers to bind, which looks up seven child views by id
 * in a fixed order and only then constructs the holder. A single absent id stops the process with
 * an exception naming it. The fields are final, so the references captured at bind time are the
 * ones callers use for the holder's lifetime.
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

/** ViewBinding for {@code activity_holiday_form.xml} (root is ScrollView). */
public final class ActivityHolidayFormBinding implements ViewBinding {
    /**
     * The root is kept private and returned by getRoot, whose return type is narrowed from View to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull public final Button btnSave;
    @NonNull public final CheckBox cbActive;
    @NonNull public final CheckBox cbOptional;
    @NonNull public final CheckBox cbRecurring;
    @NonNull public final EditText etDate;
    @NonNull public final EditText etName;
    @NonNull public final ProgressBar progress;

    private ActivityHolidayFormBinding(@NonNull ScrollView rootView,
                                        @NonNull Button btnSave,
                                        @NonNull CheckBox cbActive,
                                        @NonNull CheckBox cbOptional,
                                        @NonNull CheckBox cbRecurring,
                                        @NonNull EditText etDate,
                                        @NonNull EditText etName,
                                        @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.cbActive = cbActive;
        this.cbOptional = cbOptional;
        this.cbRecurring = cbRecurring;
        this.etDate = etDate;
        this.etName = etName;
        this.progress = progress;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    /**
     * Equivalent to inflate(inflater, null, false): the tree is neither given a parent's layout
     * parameters nor attached.
     */
    @NonNull
    public static ActivityHolidayFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHolidayFormBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflating with attach set to false keeps the return value as the layout's root, which
        // bind needs. The optional addView then attaches it, and it needs a non-null parent when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.activity_holiday_form, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityHolidayFormBinding bind(@NonNull View rootView) {
        // The lookups are nested so that each runs only after the previous one succeeded. id is
        // reassigned before every lookup, so on the first null it is left pointing at the missing
        // view.
        int id;
        id = R.id.btn_save;
        Button btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = R.id.cb_active;
            CheckBox cbActive = ViewBindings.findChildViewById(rootView, id);
            if (cbActive != null) {
                id = R.id.cb_optional;
                CheckBox cbOptional = ViewBindings.findChildViewById(rootView, id);
                if (cbOptional != null) {
                    id = R.id.cb_recurring;
                    CheckBox cbRecurring = ViewBindings.findChildViewById(rootView, id);
                    if (cbRecurring != null) {
                        id = R.id.et_date;
                        EditText etDate = ViewBindings.findChildViewById(rootView, id);
                        if (etDate != null) {
                            id = R.id.et_name;
                            EditText etName = ViewBindings.findChildViewById(rootView, id);
                            if (etName != null) {
                                id = R.id.progress;
                                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                if (progress != null) {
                                    // The cast assumes the root is a ScrollView and throws
                                    // ClassCastException otherwise, even if all seven children
                                    // were found.
                                    return new ActivityHolidayFormBinding((ScrollView) rootView,
                                            btnSave, cbActive, cbOptional, cbRecurring,
                                            etDate, etName, progress);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the message concatenates the fixed prefix
        // with the resource name of id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
