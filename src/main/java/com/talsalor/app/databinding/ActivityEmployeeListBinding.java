/*
 * Gives the employee list screen a holder of typed references to its views. inflate turns the
 * layout into a view tree and hands the root to bind, which resolves seven child views by id and
 * passes them to the private constructor. bind also works on a tree inflated elsewhere, provided
 * its root is a LinearLayout holding every required id. A missing id aborts construction with an
 * exception, so a holder never exists with some views unresolved.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * ViewBinding for {@code activity_employee_list.xml}.
 */
public final class ActivityEmployeeListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNew;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final Spinner spStatus;
    @NonNull
    public final SwipeRefreshLayout swipe;
    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so bind is the only way in. The references are stored unchecked because bind passes
     * only views it has already found.
     */
    private ActivityEmployeeListBinding(@NonNull LinearLayout rootView,
                                         @NonNull Button btnNew,
                                         @NonNull EditText etSearch,
                                         @NonNull ProgressBar progress,
                                         @NonNull RecyclerView rv,
                                         @NonNull Spinner spStatus,
                                         @NonNull SwipeRefreshLayout swipe,
                                         @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnNew = btnNew;
        this.etSearch = etSearch;
        this.progress = progress;
        this.rv = rv;
        this.spStatus = spStatus;
        this.swipe = swipe;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the tree detached, so no layout parameters are resolved
     * from a container.
     */
    @NonNull
    public static ActivityEmployeeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmployeeListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToParent is passed as false even when attaching. The parent then only supplies
        // layout parameters, and the call returns the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_employee_list, parent, false);
        // A true attachToParent dereferences parent, so a parent must be supplied in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEmployeeListBinding bind(@NonNull View rootView) {
        // id always holds the id last looked up, so when a lookup returns null the nesting falls
        // through and the message below names that view. For example, if btn_new is found but
        // et_search is not, id is still R.id.et_search and no later view is searched.
        int id;
        id = R.id.btn_new;
        Button btnNew = ViewBindings.findChildViewById(rootView, id);
        if (btnNew != null) {
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch != null) {
                id = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.rv;
                    RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
                    if (rv != null) {
                        id = R.id.sp_status;
                        Spinner spStatus = ViewBindings.findChildViewById(rootView, id);
                        if (spStatus != null) {
                            id = R.id.swipe;
                            SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
                            if (swipe != null) {
                                id = R.id.tv_empty;
                                TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                                if (tvEmpty != null) {
                                    return new ActivityEmployeeListBinding((LinearLayout) rootView,
                                            btnNew, etSearch, progress, rv, spStatus, swipe, tvEmpty);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the failure names
        // the view rather than a bare integer.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
