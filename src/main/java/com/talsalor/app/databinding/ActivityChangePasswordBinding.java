/*
 * Binds the change-password layout, whose root must be a LinearLayout, to a submit button and
 * three EditText fields. inflate creates the views and bind resolves each one by id, failing with
 * a NullPointerException on the first id that is absent.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * View binding for activity_change_password.xml
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnSubmit;
    public final EditText etConfirm;
    public final EditText etCurrent;
    public final EditText etNew;

    private ActivityChangePasswordBinding(LinearLayout rootView, Button btnSubmit, EditText etConfirm, EditText etCurrent, EditText etNew) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etConfirm = etConfirm;
        this.etCurrent = etCurrent;
        this.etNew = etNew;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but is not attached during inflation, so the returned
        // view is the layout root; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_change_password, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup is checked right away and throws on failure. The first absent id in the
        // order btn_submit, et_confirm, et_current, et_new is therefore the one reported, by its
        // full resource name.
        Button btnSubmit = ViewBindings.findChildViewById(rootView, R.id.btn_submit);
        if (btnSubmit == null) { id = R.id.btn_submit; throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id)); }
        EditText etConfirm = ViewBindings.findChildViewById(rootView, R.id.et_confirm);
        if (etConfirm == null) { id = R.id.et_confirm; throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id)); }
        EditText etCurrent = ViewBindings.findChildViewById(rootView, R.id.et_current);
        if (etCurrent == null) { id = R.id.et_current; throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id)); }
        EditText etNew = ViewBindings.findChildViewById(rootView, R.id.et_new);
        if (etNew == null) { id = R.id.et_new; throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id)); }
        // The cast needs the root to be a LinearLayout; any other root type ends in
        // ClassCastException.
        return new ActivityChangePasswordBinding((LinearLayout) rootView, btnSubmit, etConfirm, etCurrent, etNew);
    }
}
