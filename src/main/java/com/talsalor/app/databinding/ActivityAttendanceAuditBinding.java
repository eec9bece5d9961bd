/*
 * Binds the activity_attendance_audit layout, whose root is a LinearLayout, to nine typed views:
 * two buttons, three text fields, a progress bar, a spinner, a table and a summary text. inflate
 * turns the layout resource into a detached view tree and passes it to bind. bind resolves each
 * child by ID and either returns a fully populated binding or throws, naming the first missing
 * view. Apart from these final view references, the binding holds no state.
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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

public final class ActivityAttendanceAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGo;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final EditText etEmpId;

  @NonNull
  public final EditText etEnd;

  @NonNull
  public final EditText etStart;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spKind;

  @NonNull
  public final TableLayout tbl;

  @NonNull
  public final TextView tvSummary;

  /**
   * Receives views that bind has already found; it only stores them and performs no validation.
   */
  private ActivityAttendanceAuditBinding(@NonNull LinearLayout rootView, @NonNull Button btnGo,
      @NonNull Button btnShare, @NonNull EditText etEmpId, @NonNull EditText etEnd,
      @NonNull EditText etStart, @NonNull ProgressBar progress, @NonNull Spinner spKind,
      @NonNull TableLayout tbl, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnShare = btnShare;
    this.etEmpId = etEmpId;
    this.etEnd = etEnd;
    this.etStart = etStart;
    this.progress = progress;
    this.spKind = spKind;
    this.tbl = tbl;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceAuditBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the caller must add getRoot() to the
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here matters: with true, LayoutInflater would return parent instead of the
    // inflated root, and bind would search the wrong tree. Attachment is done manually below.
    View root = inflater.inflate(R.layout.activity_attendance_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceAuditBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup is checked immediately; a null stores its ID and leaves the labeled block, so
      // the remaining lookups are skipped.
      Button btnGo = ViewBindings.findChildViewById(rootView, R.id.btn_go);
      if (btnGo == null) {
        id = R.id.btn_go;
        break missingId;
      }
      Button btnShare = ViewBindings.findChildViewById(rootView, R.id.btn_share);
      if (btnShare == null) {
        id = R.id.btn_share;
        break missingId;
      }
      EditText etEmpId = ViewBindings.findChildViewById(rootView, R.id.et_emp_id);
      if (etEmpId == null) {
        id = R.id.et_emp_id;
        break missingId;
      }
      EditText etEnd = ViewBindings.findChildViewById(rootView, R.id.et_end);
      if (etEnd == null) {
        id = R.id.et_end;
        break missingId;
      }
      // et_start is checked after et_end because lookups follow alphabetical field-name order.
      // When several views are missing, the reported one is the alphabetically first.
      EditText etStart = ViewBindings.findChildViewById(rootView, R.id.et_start);
      if (etStart == null) {
        id = R.id.et_start;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      Spinner spKind = ViewBindings.findChildViewById(rootView, R.id.sp_kind);
      if (spKind == null) {
        id = R.id.sp_kind;
        break missingId;
      }
      TableLayout tbl = ViewBindings.findChildViewById(rootView, R.id.tbl);
      if (tbl == null) {
        id = R.id.tbl;
        break missingId;
      }
      TextView tvSummary = ViewBindings.findChildViewById(rootView, R.id.tv_summary);
      if (tvSummary == null) {
        id = R.id.tv_summary;
        break missingId;
      }
      // Reached only when all nine views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAttendanceAuditBinding((LinearLayout) rootView, btnGo, btnShare, etEmpId,
          etEnd, etStart, progress, spKind, tbl, tvSummary);
    }
    // Builds the message from the resource name of the ID recorded inside the block, so a missing
    // tv_summary yields a message ending in id/tv_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
