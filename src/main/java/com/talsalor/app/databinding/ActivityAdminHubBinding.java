/*
 * Binds the activity_admin_hub layout, a ScrollView root holding seven LinearLayout rows and one
 * TextView banner, to typed public fields. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up every child by ID and constructs the binding only when all eight are
 * found; otherwise it throws, naming the first missing view. The fields are final, so a binding
 * stays tied to the one view tree it was created from.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

public final class ActivityAdminHubBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout rowAudit;

  @NonNull
  public final LinearLayout rowCompanies;

  @NonNull
  public final LinearLayout rowComplianceLibrary;

  @NonNull
  public final LinearLayout rowDashboard;

  @NonNull
  public final LinearLayout rowMailLog;

  @NonNull
  public final LinearLayout rowPlans;

  @NonNull
  public final LinearLayout rowSubscriptions;

  @NonNull
  public final TextView tvImpersonationBanner;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor does no checking of its own.
   */
  private ActivityAdminHubBinding(@NonNull ScrollView rootView, @NonNull LinearLayout rowAudit,
      @NonNull LinearLayout rowCompanies, @NonNull LinearLayout rowComplianceLibrary,
      @NonNull LinearLayout rowDashboard, @NonNull LinearLayout rowMailLog,
      @NonNull LinearLayout rowPlans, @NonNull LinearLayout rowSubscriptions,
      @NonNull TextView tvImpersonationBanner) {
    this.rootView = rootView;
    this.rowAudit = rowAudit;
    this.rowCompanies = rowCompanies;
    this.rowComplianceLibrary = rowComplianceLibrary;
    this.rowDashboard = rowDashboard;
    this.rowMailLog = rowMailLog;
    this.rowPlans = rowPlans;
    this.rowSubscriptions = rowSubscriptions;
    this.tvImpersonationBanner = tvImpersonationBanner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminHubBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot resolve the XML root's layout parameters against a
    // parent, so the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case, so bind sees the layout's own root. If attachToParent is
    // true but parent is null, addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminHubBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each failed lookup records its ID and breaks out of this labeled block, skipping the return.
    // Code after the block therefore runs only when some view is missing.
    missingId: {
      // Lookups run in alphabetical field order. If both row_audit and row_plans were absent, the
      // exception would name row_audit, the first one checked.
      LinearLayout rowAudit = ViewBindings.findChildViewById(rootView, R.id.row_audit);
      if (rowAudit == null) {
        id = R.id.row_audit;
        break missingId;
      }
      LinearLayout rowCompanies = ViewBindings.findChildViewById(rootView, R.id.row_companies);
      if (rowCompanies == null) {
        id = R.id.row_companies;
        break missingId;
      }
      LinearLayout rowComplianceLibrary = ViewBindings.findChildViewById(rootView, R.id.row_compliance_library);
      if (rowComplianceLibrary == null) {
        id = R.id.row_compliance_library;
        break missingId;
      }
      LinearLayout rowDashboard = ViewBindings.findChildViewById(rootView, R.id.row_dashboard);
      if (rowDashboard == null) {
        id = R.id.row_dashboard;
        break missingId;
      }
      LinearLayout rowMailLog = ViewBindings.findChildViewById(rootView, R.id.row_mail_log);
      if (rowMailLog == null) {
        id = R.id.row_mail_log;
        break missingId;
      }
      LinearLayout rowPlans = ViewBindings.findChildViewById(rootView, R.id.row_plans);
      if (rowPlans == null) {
        id = R.id.row_plans;
        break missingId;
      }
      LinearLayout rowSubscriptions = ViewBindings.findChildViewById(rootView, R.id.row_subscriptions);
      if (rowSubscriptions == null) {
        id = R.id.row_subscriptions;
        break missingId;
      }
      TextView tvImpersonationBanner = ViewBindings.findChildViewById(rootView, R.id.tv_impersonation_banner);
      if (tvImpersonationBanner == null) {
        id = R.id.tv_impersonation_banner;
        break missingId;
      }
      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ScrollView.
      return new ActivityAdminHubBinding((ScrollView) rootView, rowAudit, rowCompanies,
          rowComplianceLibrary, rowDashboard, rowMailLog, rowPlans, rowSubscriptions,
          tvImpersonationBanner);
    }
    // Turns the numeric ID back into its resource name in package:type/entry form, so the message
    // ends in something like id/row_audit rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
