/*
 * Gives typed access to the views of the concern form layout, created either by inflating that
 * layout or by wrapping a view tree that is already inflated. Both inflate overloads finish in
 * bind, which looks up each required child by id in a fixed order and throws, naming the first id
 * it cannot find, before any binding exists.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * Only bind calls the private constructor, so every instance has all seven view fields set and
 * non-null.
 */
public final class ActivityConcernFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbAnonymous;

  @NonNull
  public final EditText etBody;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spPriority;

  @NonNull
  public final TextView tvTargetHint;

  private ActivityConcernFormBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull CheckBox cbAnonymous, @NonNull EditText etBody, @NonNull EditText etSubject,
      @NonNull Spinner spCategory, @NonNull Spinner spPriority, @NonNull TextView tvTargetHint) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbAnonymous = cbAnonymous;
    this.etBody = etBody;
    this.etSubject = etSubject;
    this.spCategory = spCategory;
    this.spPriority = spPriority;
    this.tvTargetHint = tvTargetHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConcernFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConcernFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, because inflating with
    // attachToRoot true would return the parent and bind would then see the wrong root; passing
    // the parent still lets the root take layout parameters from it. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_concern_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConcernFormBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves it holding the id that failed; a view
    // found with the right id but a different class throws ClassCastException at the assignment
    // instead.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_anonymous;
      CheckBox cbAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (cbAnonymous == null) {
        break missingId;
      }

      id = R.id.et_body;
      EditText etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.et_subject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.sp_category;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.sp_priority;
      Spinner spPriority = ViewBindings.findChildViewById(rootView, id);
      if (spPriority == null) {
        break missingId;
      }

      id = R.id.tv_target_hint;
      TextView tvTargetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetHint == null) {
        break missingId;
      }

      return new ActivityConcernFormBinding((LinearLayout) rootView, btnSubmit, cbAnonymous, etBody,
          etSubject, spCategory, spPriority, tvTargetHint);
    }
    // Only reached by a break, with id still set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
