/*
 * Binds the profile layout: a back button, two action buttons and four text views under a
 * LinearLayout root. Both inflate overloads funnel into bind. bind checks the seven ids in a fixed
 * order and stops at the first missing one with a NullPointerException that names it. Callers read
 * and wire up the views through the public final fields, which the private constructor sets once.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_profile.xml}. */
public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each field is non-null once bind returns, because bind refuses to construct the binding
     * while any lookup is null.
     */
    @NonNull public final ImageButton btnBack;
    @NonNull public final Button btnChangePassword;
    @NonNull public final Button btnMyTax;
    @NonNull public final TextView tvCode;
    @NonNull public final TextView tvDetails;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvRole;

    private ActivityProfileBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnBack,
            @NonNull Button btnChangePassword,
            @NonNull Button btnMyTax,
            @NonNull TextView tvCode,
            @NonNull TextView tvDetails,
            @NonNull TextView tvName,
            @NonNull TextView tvRole) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnChangePassword = btnChangePassword;
        this.btnMyTax = btnMyTax;
        this.tvCode = tvCode;
        this.tvDetails = tvDetails;
        this.tvName = tvName;
        this.tvRole = tvRole;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root's layout_ attributes do not
        // apply until something adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets it supply layout params; the
        // optional add below needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so when a nested check fails it still names the
        // missing view for the message at the end.
        int id;
        id = R.id.btn_back;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.btn_change_password;
            Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (btnChangePassword != null) {
                id = R.id.btn_my_tax;
                Button btnMyTax = ViewBindings.findChildViewById(rootView, id);
                if (btnMyTax != null) {
                    id = R.id.tv_code;
                    TextView tvCode = ViewBindings.findChildViewById(rootView, id);
                    if (tvCode != null) {
                        id = R.id.tv_details;
                        TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
                        if (tvDetails != null) {
                            id = R.id.tv_name;
                            TextView tvName = ViewBindings.findChildViewById(rootView, id);
                            if (tvName != null) {
                                id = R.id.tv_role;
                                TextView tvRole = ViewBindings.findChildViewById(rootView, id);
                                if (tvRole != null) {
                                    // The cast assumes a LinearLayout root; any other root throws
                                    // ClassCastException instead of the missing-view error.
                                    return new ActivityProfileBinding((LinearLayout) rootView, btnBack, btnChangePassword, btnMyTax, tvCode, tvDetails, tvName, tvRole);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the first six views are found but tv_role is missing, id is R.id.tv_role and
        // the message ends with its full resource name. If btn_back is missing, none of the other
        // six lookups run.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
