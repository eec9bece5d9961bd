/*
 * Binds the payslips layout, which is a back button, a RecyclerView and a SwipeRefreshLayout under
 * a LinearLayout root. inflate creates the views and passes the root to bind. bind resolves the
 * three children by id in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_payslips.xml}. */
public final class ActivityPayslipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull public final ImageButton btnBack;
    @NonNull public final RecyclerView recycler;
    @NonNull public final SwipeRefreshLayout swipe;

    private ActivityPayslipsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnBack,
            @NonNull RecyclerView recycler,
            @NonNull SwipeRefreshLayout swipe) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.recycler = recycler;
        this.swipe = swipe;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityPayslipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPayslipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here; the view is added to it on the next line, and
        // only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_payslips, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityPayslipsBinding bind(@NonNull View rootView) {
        // Each lookup runs only if the one before it succeeded, so id always holds the last id
        // tried.
        int id;
        id = R.id.btn_back;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler != null) {
                id = R.id.swipe;
                SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
                if (swipe != null) {
                    // The cast assumes a LinearLayout root; any other root type throws
                    // ClassCastException.
                    return new ActivityPayslipsBinding((LinearLayout) rootView, btnBack, recycler, swipe);
                }
            }
        }
        // Example: if btn_back and recycler are found but swipe is not, id is R.id.swipe and the
        // message ends with that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
