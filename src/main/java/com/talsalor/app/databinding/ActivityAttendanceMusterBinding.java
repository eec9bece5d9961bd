/*
 * Binds the activity_attendance_muster layout, with a LinearLayout root, to a button, month and
 * year text fields, a progress bar and a table. inflate creates the view tree detached and passes
 * it to bind. bind looks up the five children by ID and returns a binding only when all are
 * present; otherwise it throws, naming the first missing one.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

public final class ActivityAttendanceMusterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGo;

  @NonNull
  public final EditText etMonth;

  @NonNull
  public final EditText etYear;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TableLayout tblMuster;

  /**
   * Only bind calls this, after checking each view is non-null.
   */
  private ActivityAttendanceMusterBinding(@NonNull LinearLayout rootView, @NonNull Button btnGo,
      @NonNull EditText etMonth, @NonNull EditText etYear, @NonNull ProgressBar progress,
      @NonNull TableLayout tblMuster) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.etMonth = etMonth;
    this.etYear = etYear;
    this.progress = progress;
    this.tblMuster = tblMuster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceMusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceMusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so bind works on the layout's own root; attaching happens
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_attendance_muster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceMusterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block exits with id set on the first failed lookup, skipping the return and
    // falling through to the exception.
    missingId: {
      // The same R.id.btn_go constant appears in other layouts, but the search is confined to this
      // rootView's descendants, so only this screen's button is bound.
      Button btnGo = ViewBindings.findChildViewById(rootView, R.id.btn_go);
      if (btnGo == null) {
        id = R.id.btn_go;
        break missingId;
      }
      EditText etMonth = ViewBindings.findChildViewById(rootView, R.id.et_month);
      if (etMonth == null) {
        id = R.id.et_month;
        break missingId;
      }
      EditText etYear = ViewBindings.findChildViewById(rootView, R.id.et_year);
      if (etYear == null) {
        id = R.id.et_year;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      TableLayout tblMuster = ViewBindings.findChildViewById(rootView, R.id.tbl_muster);
      if (tblMuster == null) {
        id = R.id.tbl_muster;
        break missingId;
      }
      // Reached only when all five views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAttendanceMusterBinding((LinearLayout) rootView, btnGo, etMonth, etYear,
          progress, tblMuster);
    }
    // Reports the missing view by its resource name, for example id/tbl_muster, instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
