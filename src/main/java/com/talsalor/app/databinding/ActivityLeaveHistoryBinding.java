/*
 * Wraps the leave history screen's three child views, a back ImageButton, a RecyclerView and a
 * SwipeRefreshLayout, together with its LinearLayout root. Both inflate overloads end in bind,
 * which finds the three views by id in order. It throws, naming the first missing one, rather than
 * return an incomplete holder.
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

/** ViewBinding for {@code activity_leave_history.xml}. */
public final class ActivityLeaveHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull public final ImageButton btnBack;
    @NonNull public final RecyclerView recycler;
    @NonNull public final SwipeRefreshLayout swipe;

    private ActivityLeaveHistoryBinding(@NonNull LinearLayout rootView,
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

    /**
     * No parent is given, so the tree is returned detached and without container layout
     * parameters.
     */
    @NonNull
    public static ActivityLeaveHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeaveHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent, if any, supplies layout parameters only; attaching is explicit on the next
        // line and needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_leave_history, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityLeaveHistoryBinding bind(@NonNull View rootView) {
        // With three nested lookups, id ends as R.id.btn_back, R.id.recycler or R.id.swipe,
        // depending on which one returned null first, and that id is what the exception reports.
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
                    // The cast throws ClassCastException when the root handed to bind is not a
                    // LinearLayout.
                    return new ActivityLeaveHistoryBinding((LinearLayout) rootView,
                            btnBack, recycler, swipe);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
