/*
 * Binds the activity_attendance_review layout, whose root is a LinearLayout, to eight typed views:
 * a button, a date field, a progress bar, a RecyclerView, a spinner, a SwipeRefreshLayout and two
 * TextViews. Both inflate overloads end in bind. bind resolves every child by ID and either
 * returns the complete binding or throws a NullPointerException naming the first missing view. The
 * binding is immutable once built and refers to exactly one inflated tree.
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

public final class ActivityAttendanceReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnManual;

  @NonNull
  public final EditText etDate;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Spinner spStatus;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvCounts;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Stores the views bind found; being private, it cannot be called with unchecked or null views
   * from outside.
   */
  private ActivityAttendanceReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnManual,
      @NonNull EditText etDate, @NonNull ProgressBar progress, @NonNull RecyclerView rv,
      @NonNull Spinner spStatus, @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvCounts,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnManual = btnManual;
    this.etDate = etDate;
    this.progress = progress;
    this.rv = rv;
    this.spStatus = spStatus;
    this.swipe = swipe;
    this.tvCounts = tvCounts;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachment off, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with attachment on it would return parent rather
    // than the new root. A true attachToParent is honoured afterwards through addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_attendance_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceReviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Any lookup that returns null records its ID and breaks out of this block, so the constructor
    // call is skipped and the exception below runs.
    missingId: {
      // Lookups follow alphabetical field order: btn_manual, et_date, progress, rv, sp_status,
      // swipe, tv_counts, tv_empty. If rv and tv_empty were both missing, rv would be reported.
      Button btnManual = ViewBindings.findChildViewById(rootView, R.id.btn_manual);
      if (btnManual == null) {
        id = R.id.btn_manual;
        break missingId;
      }
      EditText etDate = ViewBindings.findChildViewById(rootView, R.id.et_date);
      if (etDate == null) {
        id = R.id.et_date;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
      if (rv == null) {
        id = R.id.rv;
        break missingId;
      }
      Spinner spStatus = ViewBindings.findChildViewById(rootView, R.id.sp_status);
      if (spStatus == null) {
        id = R.id.sp_status;
        break missingId;
      }
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, R.id.swipe);
      if (swipe == null) {
        id = R.id.swipe;
        break missingId;
      }
      TextView tvCounts = ViewBindings.findChildViewById(rootView, R.id.tv_counts);
      if (tvCounts == null) {
        id = R.id.tv_counts;
        break missingId;
      }
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, R.id.tv_empty);
      if (tvEmpty == null) {
        id = R.id.tv_empty;
        break missingId;
      }
      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAttendanceReviewBinding((LinearLayout) rootView, btnManual, etDate,
          progress, rv, spStatus, swipe, tvCounts, tvEmpty);
    }
    // Maps the recorded ID to its resource name, such as id/sp_status, so the exception identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
