/*
 * Binds the activity_attendance_history layout, with a LinearLayout root, to a back ImageButton, a
 * RecyclerView, a SwipeRefreshLayout and five TextViews. inflate produces a detached view tree and
 * forwards it to bind. bind resolves each child by ID in alphabetical field order and constructs
 * the binding only when all eight exist; otherwise it throws a NullPointerException naming the
 * first missing ID. The public fields are final and set once from the constructor.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

public final class ActivityAttendanceHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvAbsent;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvOt;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvPresent;

  /**
   * Private, so every instance is produced by bind after all eight lookups succeeded.
   */
  private ActivityAttendanceHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvAbsent, @NonNull TextView tvLeave,
      @NonNull TextView tvOt, @NonNull TextView tvPeriod, @NonNull TextView tvPresent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.recycler = recycler;
    this.swipe = swipe;
    this.tvAbsent = tvAbsent;
    this.tvLeave = tvLeave;
    this.tvOt = tvOt;
    this.tvPeriod = tvPeriod;
    this.tvPresent = tvPresent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root itself; if attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_attendance_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // A null lookup sets id and breaks out of this block past the return, so the lines after it
    // run only for a missing view.
    missingId: {
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }
      // findChildViewById searches all descendants of rootView, not just direct children, so
      // recycler is found even when it sits inside swipe or another container.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, R.id.swipe);
      if (swipe == null) {
        id = R.id.swipe;
        break missingId;
      }
      TextView tvAbsent = ViewBindings.findChildViewById(rootView, R.id.tv_absent);
      if (tvAbsent == null) {
        id = R.id.tv_absent;
        break missingId;
      }
      TextView tvLeave = ViewBindings.findChildViewById(rootView, R.id.tv_leave);
      if (tvLeave == null) {
        id = R.id.tv_leave;
        break missingId;
      }
      TextView tvOt = ViewBindings.findChildViewById(rootView, R.id.tv_ot);
      if (tvOt == null) {
        id = R.id.tv_ot;
        break missingId;
      }
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, R.id.tv_period);
      if (tvPeriod == null) {
        id = R.id.tv_period;
        break missingId;
      }
      TextView tvPresent = ViewBindings.findChildViewById(rootView, R.id.tv_present);
      if (tvPresent == null) {
        id = R.id.tv_present;
        break missingId;
      }
      // Reached only with every view found; the cast throws ClassCastException if the inflated
      // root is not a LinearLayout.
      return new ActivityAttendanceHistoryBinding((LinearLayout) rootView, btnBack, recycler, swipe,
          tvAbsent, tvLeave, tvOt, tvPeriod, tvPresent);
    }
    // Converts the stored ID into its resource name so the exception names the view, for example
    // id/tv_period.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
