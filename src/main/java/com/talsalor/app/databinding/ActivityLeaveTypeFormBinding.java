/*
 * Holds typed references to the leave type form's nine child views: three text inputs, four
 * checkboxes, a save button and a progress bar, under a ScrollView root. inflate delegates to
 * bind, which searches the ids one at a time in a fixed order and builds the holder only when all
 * nine are present. The first absent id ends the search with an exception naming it. Every field
 * is final and set once, so the holder reflects only the tree it was bound to.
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

/** ViewBinding for {@code activity_leave_type_form.xml} (root is ScrollView). */
public final class ActivityLeaveTypeFormBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot with the narrower ScrollView type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull public final Button btnSave;
    @NonNull public final CheckBox cbActive;
    @NonNull public final CheckBox cbCarry;
    @NonNull public final CheckBox cbEncash;
    @NonNull public final CheckBox cbPaid;
    @NonNull public final EditText etCode;
    @NonNull public final EditText etName;
    @NonNull public final EditText etQuota;
    @NonNull public final ProgressBar progress;

    /**
     * Only bind calls this constructor, and only after each of the nine lookups returned non-null.
     */
    private ActivityLeaveTypeFormBinding(@NonNull ScrollView rootView,
                                          @NonNull Button btnSave,
                                          @NonNull CheckBox cbActive,
                                          @NonNull CheckBox cbCarry,
                                          @NonNull CheckBox cbEncash,
                                          @NonNull CheckBox cbPaid,
                                          @NonNull EditText etCode,
                                          @NonNull EditText etName,
                                          @NonNull EditText etQuota,
                                          @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.cbActive = cbActive;
        this.cbCarry = cbCarry;
        this.cbEncash = cbEncash;
        this.cbPaid = cbPaid;
        this.etCode = etCode;
        this.etName = etName;
        this.etQuota = etQuota;
        this.progress = progress;
    }

    @NonNull
    @Override
    public ScrollView getRoot() { return rootView; }

    /**
     * Same as passing a null parent with attachToParent false: the tree is returned unattached.
     */
    @NonNull
    public static ActivityLeaveTypeFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeaveTypeFormBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflation never attaches directly, so the returned view is always the ScrollView root
        // rather than the parent. A true attachToParent then adds it and requires parent to be
        // non-null.
        View view = inflater.inflate(R.layout.activity_leave_type_form, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityLeaveTypeFormBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup and read only after the nested checks fall
        // through, so it names the first view that was not found.
        int id;
        id = R.id.btn_save;
        Button btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = R.id.cb_active;
            CheckBox cbActive = ViewBindings.findChildViewById(rootView, id);
            if (cbActive != null) {
                id = R.id.cb_carry;
                CheckBox cbCarry = ViewBindings.findChildViewById(rootView, id);
                if (cbCarry != null) {
                    id = R.id.cb_encash;
                    CheckBox cbEncash = ViewBindings.findChildViewById(rootView, id);
                    if (cbEncash != null) {
                        id = R.id.cb_paid;
                        CheckBox cbPaid = ViewBindings.findChildViewById(rootView, id);
                        // A null at any level skips every deeper lookup. For example, if cb_paid
                        // is missing, et_code, et_name, et_quota and progress are never searched
                        // and id stays at R.id.cb_paid.
                        if (cbPaid != null) {
                            id = R.id.et_code;
                            EditText etCode = ViewBindings.findChildViewById(rootView, id);
                            if (etCode != null) {
                                id = R.id.et_name;
                                EditText etName = ViewBindings.findChildViewById(rootView, id);
                                if (etName != null) {
                                    id = R.id.et_quota;
                                    EditText etQuota = ViewBindings.findChildViewById(rootView, id);
                                    if (etQuota != null) {
                                        id = R.id.progress;
                                        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                        if (progress != null) {
                                            // The ScrollView cast throws ClassCastException if the
                                            // bound root is another view type.
                                            return new ActivityLeaveTypeFormBinding((ScrollView) rootView,
                                                    btnSave, cbActive, cbCarry, cbEncash, cbPaid,
                                                    etCode, etName, etQuota, progress);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the integer id into its full resource name, so the message
        // names the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
