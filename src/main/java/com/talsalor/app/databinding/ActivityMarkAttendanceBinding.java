/*
 * Wraps the fourteen child views of the attendance-marking layout, rooted at a ScrollView. These
 * are the buttons, the selfie image, a camera preview, a progress bar and the status text views.
 * inflate builds the tree and hands its root to bind. bind checks each id in turn and either
 * builds the binding or throws a NullPointerException naming the missing one. Callers reach the
 * views through the public final fields, and getRoot returns the ScrollView for whatever hosts the
 * screen.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/** ViewBinding for {@code activity_mark_attendance.xml} (root ScrollView). */
public final class ActivityMarkAttendanceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is typed as ScrollView so callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final Button btnPunchIn;

  @NonNull
  public final Button btnPunchOut;

  @NonNull
  public final Button btnRefreshLocation;

  @NonNull
  public final ImageView imgSelfie;

  /**
   * PreviewView is a CameraX view class, so this binding only compiles with the CameraX view
   * library on the classpath.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDayStatus;

  @NonNull
  public final TextView tvFakeGps;

  @NonNull
  public final TextView tvFenceStatus;

  @NonNull
  public final TextView tvLocation;

  /**
   * Private: instances come only from bind, which has already rejected any null view before
   * calling here.
   */
  private ActivityMarkAttendanceBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnBack,
      @NonNull Button btnCapture,
      @NonNull Button btnPunchIn,
      @NonNull Button btnPunchOut,
      @NonNull Button btnRefreshLocation,
      @NonNull ImageView imgSelfie,
      @NonNull PreviewView previewView,
      @NonNull ProgressBar progress,
      @NonNull TextView tvAddress,
      @NonNull TextView tvDate,
      @NonNull TextView tvDayStatus,
      @NonNull TextView tvFakeGps,
      @NonNull TextView tvFenceStatus,
      @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCapture = btnCapture;
    this.btnPunchIn = btnPunchIn;
    this.btnPunchOut = btnPunchOut;
    this.btnRefreshLocation = btnRefreshLocation;
    this.imgSelfie = imgSelfie;
    this.previewView = previewView;
    this.progress = progress;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvDayStatus = tvDayStatus;
    this.tvFakeGps = tvFakeGps;
    this.tvFenceStatus = tvFenceStatus;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any parent, which
    // fits a screen's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params without
    // adding the view twice; the add happens below only on request.
    View root = inflater.inflate(R.layout.activity_mark_attendance, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarkAttendanceBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup currently being tried, so after a break it names the
    // view that was missing.
    int id;
    // The labeled block stands in for deep nesting. Each failed lookup breaks out to the throw
    // below, while a full pass returns from inside the block, so the code after the block runs
    // only on a miss.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_capture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_punch_in;
      Button btnPunchIn = ViewBindings.findChildViewById(rootView, id);
      if (btnPunchIn == null) {
        break missingId;
      }

      id = R.id.btn_punch_out;
      Button btnPunchOut = ViewBindings.findChildViewById(rootView, id);
      if (btnPunchOut == null) {
        break missingId;
      }

      id = R.id.btn_refresh_location;
      Button btnRefreshLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshLocation == null) {
        break missingId;
      }

      id = R.id.img_selfie;
      ImageView imgSelfie = ViewBindings.findChildViewById(rootView, id);
      if (imgSelfie == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_day_status;
      TextView tvDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDayStatus == null) {
        break missingId;
      }

      id = R.id.tv_fake_gps;
      TextView tvFakeGps = ViewBindings.findChildViewById(rootView, id);
      if (tvFakeGps == null) {
        break missingId;
      }

      id = R.id.tv_fence_status;
      TextView tvFenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceStatus == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; a different root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityMarkAttendanceBinding((ScrollView) rootView, btnBack, btnCapture,
          btnPunchIn, btnPunchOut, btnRefreshLocation, imgSelfie, previewView, progress, tvAddress,
          tvDate, tvDayStatus, tvFakeGps, tvFenceStatus, tvLocation);
    }
    // Example: if tv_fake_gps is absent, the eleven lookups before it succeed, the break leaves id
    // as R.id.tv_fake_gps, and tv_fence_status and tv_location are never looked up. The message
    // then ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
