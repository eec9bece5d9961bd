/*
 * Binds the concern detail layout, rooted at a LinearLayout, to sixteen public fields: two
 * LinearLayouts, six Buttons, a CheckBox, an EditText, a RecyclerView and five TextViews. inflate
 * creates the views from activity_concern_detail and passes the root to bind. bind finds each id
 * in alphabetical order and builds the binding only if every one is present. The first missing id
 * stops the search and is thrown as a NullPointerException carrying its resource name.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * View binding for activity_concern_detail.xml
 */
public final class ActivityConcernDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final Button btnAssign;

  @NonNull
  public final Button btnEscalate;

  @NonNull
  public final Button btnReopen;

  @NonNull
  public final Button btnResolve;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final CheckBox cbInternal;

  @NonNull
  public final LinearLayout composer;

  @NonNull
  public final EditText etReply;

  /**
   * Only the RecyclerView itself is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvReplies;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvPriorityBadge;

  @NonNull
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvSubject;

  /**
   * Private, with bind as its only caller, which passes each view after checking it is non-null.
   */
  private ActivityConcernDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBar, @NonNull Button btnAssign, @NonNull Button btnEscalate,
      @NonNull Button btnReopen, @NonNull Button btnResolve, @NonNull Button btnSend,
      @NonNull Button btnWithdraw, @NonNull CheckBox cbInternal, @NonNull LinearLayout composer,
      @NonNull EditText etReply, @NonNull RecyclerView rvReplies, @NonNull TextView tvBody,
      @NonNull TextView tvMeta, @NonNull TextView tvPriorityBadge, @NonNull TextView tvStatusBadge,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnAssign = btnAssign;
    this.btnEscalate = btnEscalate;
    this.btnReopen = btnReopen;
    this.btnResolve = btnResolve;
    this.btnSend = btnSend;
    this.btnWithdraw = btnWithdraw;
    this.cbInternal = cbInternal;
    this.composer = composer;
    this.etReply = etReply;
    this.rvReplies = rvReplies;
    this.tvBody = tvBody;
    this.tvMeta = tvMeta;
    this.tvPriorityBadge = tvPriorityBadge;
    this.tvStatusBadge = tvStatusBadge;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, which bind casts to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityConcernDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, so the root receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConcernDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation; attaching happens
    // afterwards so that bind gets the layout root, and attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_concern_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConcernDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // action_bar is checked first, so if it is missing the error names it even when later views
      // such as tv_subject are missing too.
      id = R.id.action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_assign;
      Button btnAssign = ViewBindings.findChildViewById(rootView, id);
      if (btnAssign == null) {
        break missingId;
      }

      id = R.id.btn_escalate;
      Button btnEscalate = ViewBindings.findChildViewById(rootView, id);
      if (btnEscalate == null) {
        break missingId;
      }

      id = R.id.btn_reopen;
      Button btnReopen = ViewBindings.findChildViewById(rootView, id);
      if (btnReopen == null) {
        break missingId;
      }

      id = R.id.btn_resolve;
      Button btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.cb_internal;
      CheckBox cbInternal = ViewBindings.findChildViewById(rootView, id);
      if (cbInternal == null) {
        break missingId;
      }

      id = R.id.composer;
      LinearLayout composer = ViewBindings.findChildViewById(rootView, id);
      if (composer == null) {
        break missingId;
      }

      id = R.id.et_reply;
      EditText etReply = ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.rv_replies;
      // The lookup result is cast to RecyclerView at this assignment; a view of another class
      // under rv_replies throws ClassCastException rather than reaching the null check.
      RecyclerView rvReplies = ViewBindings.findChildViewById(rootView, id);
      if (rvReplies == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_priority_badge;
      TextView tvPriorityBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorityBadge == null) {
        break missingId;
      }

      id = R.id.tv_status_badge;
      TextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed; a root that is not a
      // LinearLayout ends in ClassCastException.
      return new ActivityConcernDetailBinding((LinearLayout) rootView, actionBar, btnAssign,
          btnEscalate, btnReopen, btnResolve, btnSend, btnWithdraw, cbInternal, composer, etReply,
          rvReplies, tvBody, tvMeta, tvPriorityBadge, tvStatusBadge, tvSubject);
    }
    // The message uses the full package:type/entry resource name, for example one ending in
    // id/et_reply when et_reply was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
