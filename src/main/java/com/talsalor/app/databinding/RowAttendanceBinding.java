/*
 * Holds the four text views of one attendance-history row under a LinearLayout root. inflate
 * creates the row's views, optionally attaching them to a parent, and then calls bind. bind finds
 * tv_date, tv_hours, tv_status and tv_times in that order, builds the binding when all four exist,
 * and otherwise throws a NullPointerException naming the first one missing.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code row_attendance.xml}: one day of the attendance history. */
public final class RowAttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimes;

  private RowAttendanceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvHours, @NonNull TextView tvStatus, @NonNull TextView tvTimes) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvHours = tvHours;
    this.tvStatus = tvStatus;
    this.tvTimes = tvTimes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row's layout_ attributes are not resolved, so its width and height fall
    // back to the defaults of whatever container later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but the row is not attached; adding
    // happens below only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.row_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which is what the error message reports
    // after a break.
    int id;
    // Every failed lookup breaks out of this block to the throw; only a full pass reaches the
    // return inside it.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      // The cast assumes the row's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new RowAttendanceBinding((LinearLayout) rootView, tvDate, tvHours, tvStatus, tvTimes);
    }
    // Example: if tv_status is absent, tv_date and tv_hours were found, id is R.id.tv_status, and
    // tv_times is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
