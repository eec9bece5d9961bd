/*
 * Holds the views of the login layout and builds them either by inflating the layout or from an
 * existing view tree. Both inflate overloads end in bind. bind looks up each required child by id
 * and returns a binding that holds all five views, or throws a NullPointerException naming the
 * first id it could not find. The fields are final and set once in the private constructor, so a
 * finished binding carries every view.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_login.xml}. */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull public final Button btnLogin;
    @NonNull public final EditText etPassword;
    @NonNull public final EditText etUsername;
    @NonNull public final ProgressBar progress;
    @NonNull public final TextView tvForgot;

    /**
     * The constructor is private, so bind is the only way in, and it passes a view only after
     * checking it is not null.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLogin,
            @NonNull EditText etPassword,
            @NonNull EditText etUsername,
            @NonNull ProgressBar progress,
            @NonNull TextView tvForgot) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.progress = progress;
        this.tvForgot = tvForgot;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent, which suits a
        // view that becomes a whole screen's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so it can supply layout params, but attaching is left to the next
        // line; a null parent with attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When a lookup returns null, id still holds the id
        // that was missing, and the checks run in a fixed order that stops at the first null.
        int id;
        id = R.id.btn_login;
        // findChildViewById searches below rootView, so an id that only the root itself carries is
        // not found.
        Button btnLogin = ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword != null) {
                id = R.id.et_username;
                EditText etUsername = ViewBindings.findChildViewById(rootView, id);
                if (etUsername != null) {
                    id = R.id.progress;
                    ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        id = R.id.tv_forgot;
                        TextView tvForgot = ViewBindings.findChildViewById(rootView, id);
                        if (tvForgot != null) {
                            // The cast assumes the layout's root is a LinearLayout; any other root
                            // type throws ClassCastException here.
                            return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, etPassword, etUsername, progress, tvForgot);
                        }
                    }
                }
            }
        }
        // Example: btn_login and et_password are found but et_username is absent. id is
        // R.id.et_username, the last two lookups never run, and the message ends with the full
        // resource name, such as package:id/et_username.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
