/*
 * Wraps one inflated row_payslip layout and exposes its period, gross, deduction and net text
 * views, so a list row can be filled directly. Both inflate overloads funnel into bind; the
 * one-argument form inflates with no parent and never attaches. bind resolves each view by id in
 * turn and builds the binding only once all four are present.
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

public final class RowPayslipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeduction;

  @NonNull
  public final TextView tvGross;

  @NonNull
  public final TextView tvNet;

  @NonNull
  public final TextView tvPeriod;

  private RowPayslipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDeduction,
      @NonNull TextView tvGross, @NonNull TextView tvNet, @NonNull TextView tvPeriod) {
    this.rootView = rootView;
    this.tvDeduction = tvDeduction;
    this.tvGross = tvGross;
    this.tvNet = tvNet;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPayslipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPayslipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the returned root is always the row itself; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.row_payslip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPayslipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_deduction;
      TextView tvDeduction = ViewBindings.findChildViewById(rootView, id);
      if (tvDeduction == null) {
        break missingId;
      }

      id = R.id.tv_gross;
      TextView tvGross = ViewBindings.findChildViewById(rootView, id);
      if (tvGross == null) {
        break missingId;
      }

      id = R.id.tv_net;
      TextView tvNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNet == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here rather than the missing-view error.
      return new RowPayslipBinding((LinearLayout) rootView, tvDeduction, tvGross, tvNet, tvPeriod);
    }
    // id still holds the id whose lookup failed, so the message names the first missing view; if
    // tv_deduction and tv_gross were found but tv_net was not, it names tv_net.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
