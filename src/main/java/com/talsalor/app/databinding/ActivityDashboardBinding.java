/*
 * Binds the thirty views of the dashboard layout, whose root is a ScrollView: twenty-one
 * LinearLayout cards, a GridLayout, a status dot, six text views and a logout button. Either
 * inflate overload ends in bind, which fetches each view by id in the listed order and either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.talsalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talsalor.app.R;

/**
 * Nothing here sets text, visibility or listeners; the class only looks views up, so any change to
 * the layout's ids has to be mirrored in the fields, the constructor and bind together.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogout;

  /**
   * The twenty-one card fields are all LinearLayout, so a card changed to another container type
   * in the layout would fail the implicit cast at its lookup in bind.
   */
  @NonNull
  public final LinearLayout cardAdmin;

  @NonNull
  public final LinearLayout cardAppraisal;

  @NonNull
  public final LinearLayout cardAttendance;

  @NonNull
  public final LinearLayout cardBilling;

  @NonNull
  public final LinearLayout cardConcerns;

  @NonNull
  public final LinearLayout cardEmployees;

  @NonNull
  public final LinearLayout cardHistory;

  @NonNull
  public final LinearLayout cardHrOps;

  @NonNull
  public final LinearLayout cardLeave;

  @NonNull
  public final LinearLayout cardLeaveHistory;

  @NonNull
  public final LinearLayout cardMasters;

  @NonNull
  public final LinearLayout cardNotifications;

  @NonNull
  public final LinearLayout cardPayrollCompliance;

  @NonNull
  public final LinearLayout cardPayslip;

  @NonNull
  public final LinearLayout cardPolicies;

  @NonNull
  public final LinearLayout cardPosh;

  @NonNull
  public final LinearLayout cardProfile;

  @NonNull
  public final LinearLayout cardReports;

  @NonNull
  public final LinearLayout cardRoadmap;

  @NonNull
  public final LinearLayout cardSubscription;

  @NonNull
  public final LinearLayout cardTeam;

  /**
   * Typed as the framework android.widget.GridLayout, so the layout must use that class under this
   * id.
   */
  @NonNull
  public final GridLayout cardsGrid;

  /**
   * Typed as plain View, so any view class with this id passes the lookup and only View methods
   * are usable without a cast.
   */
  @NonNull
  public final View statusDot;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvConcernsCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotifCount;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTeamCount;

  /**
   * Thirty positional parameters, twenty-one of them LinearLayout and six TextView, so the
   * argument order at the end of bind must match this list exactly; a swap between two cards
   * compiles but wires the wrong card to the field.
   */
  private ActivityDashboardBinding(@NonNull ScrollView rootView, @NonNull Button btnLogout,
      @NonNull LinearLayout cardAdmin, @NonNull LinearLayout cardAppraisal,
      @NonNull LinearLayout cardAttendance, @NonNull LinearLayout cardBilling,
      @NonNull LinearLayout cardConcerns, @NonNull LinearLayout cardEmployees,
      @NonNull LinearLayout cardHistory, @NonNull LinearLayout cardHrOps,
      @NonNull LinearLayout cardLeave, @NonNull LinearLayout cardLeaveHistory,
      @NonNull LinearLayout cardMasters, @NonNull LinearLayout cardNotifications,
      @NonNull LinearLayout cardPayrollCompliance, @NonNull LinearLayout cardPayslip,
      @NonNull LinearLayout cardPolicies, @NonNull LinearLayout cardPosh,
      @NonNull LinearLayout cardProfile, @NonNull LinearLayout cardReports,
      @NonNull LinearLayout cardRoadmap, @NonNull LinearLayout cardSubscription,
      @NonNull LinearLayout cardTeam, @NonNull GridLayout cardsGrid, @NonNull View statusDot,
      @NonNull TextView tvCode, @NonNull TextView tvConcernsCount, @NonNull TextView tvName,
      @NonNull TextView tvNotifCount, @NonNull TextView tvStatus, @NonNull TextView tvTeamCount) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.cardAdmin = cardAdmin;
    this.cardAppraisal = cardAppraisal;
    this.cardAttendance = cardAttendance;
    this.cardBilling = cardBilling;
    this.cardConcerns = cardConcerns;
    this.cardEmployees = cardEmployees;
    this.cardHistory = cardHistory;
    this.cardHrOps = cardHrOps;
    this.cardLeave = cardLeave;
    this.cardLeaveHistory = cardLeaveHistory;
    this.cardMasters = cardMasters;
    this.cardNotifications = cardNotifications;
    this.cardPayrollCompliance = cardPayrollCompliance;
    this.cardPayslip = cardPayslip;
    this.cardPolicies = cardPolicies;
    this.cardPosh = cardPosh;
    this.cardProfile = cardProfile;
    this.cardReports = cardReports;
    this.cardRoadmap = cardRoadmap;
    this.cardSubscription = cardSubscription;
    this.cardTeam = cardTeam;
    this.cardsGrid = cardsGrid;
    this.statusDot = statusDot;
    this.tvCode = tvCode;
    this.tvConcernsCount = tvConcernsCount;
    this.tvName = tvName;
    this.tvNotifCount = tvNotifCount;
    this.tvStatus = tvStatus;
    this.tvTeamCount = tvTeamCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, so it is the top of the inflated tree rather
    // than any parent it was attached to.
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the tree is created detached and nothing is added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so the inflater returns the layout root; with true it
    // would return the parent, and bind would receive the parent instead of the dashboard root.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first and breaks out of this block on a null result, so when control falls
    // past the block id names exactly the view that was missing and the later lookups are skipped.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // The cards are checked alphabetically by id, so with card_leave and card_team both missing
      // the error names card_leave.
      id = R.id.card_admin;
      LinearLayout cardAdmin = ViewBindings.findChildViewById(rootView, id);
      if (cardAdmin == null) {
        break missingId;
      }

      id = R.id.card_appraisal;
      LinearLayout cardAppraisal = ViewBindings.findChildViewById(rootView, id);
      if (cardAppraisal == null) {
        break missingId;
      }

      id = R.id.card_attendance;
      LinearLayout cardAttendance = ViewBindings.findChildViewById(rootView, id);
      if (cardAttendance == null) {
        break missingId;
      }

      id = R.id.card_billing;
      LinearLayout cardBilling = ViewBindings.findChildViewById(rootView, id);
      if (cardBilling == null) {
        break missingId;
      }

      id = R.id.card_concerns;
      LinearLayout cardConcerns = ViewBindings.findChildViewById(rootView, id);
      if (cardConcerns == null) {
        break missingId;
      }

      id = R.id.card_employees;
      LinearLayout cardEmployees = ViewBindings.findChildViewById(rootView, id);
      if (cardEmployees == null) {
        break missingId;
      }

      id = R.id.card_history;
      LinearLayout cardHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardHistory == null) {
        break missingId;
      }

      id = R.id.card_hr_ops;
      LinearLayout cardHrOps = ViewBindings.findChildViewById(rootView, id);
      if (cardHrOps == null) {
        break missingId;
      }

      id = R.id.card_leave;
      LinearLayout cardLeave = ViewBindings.findChildViewById(rootView, id);
      if (cardLeave == null) {
        break missingId;
      }

      id = R.id.card_leave_history;
      LinearLayout cardLeaveHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardLeaveHistory == null) {
        break missingId;
      }

      id = R.id.card_masters;
      LinearLayout cardMasters = ViewBindings.findChildViewById(rootView, id);
      if (cardMasters == null) {
        break missingId;
      }

      id = R.id.card_notifications;
      LinearLayout cardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cardNotifications == null) {
        break missingId;
      }

      id = R.id.card_payroll_compliance;
      LinearLayout cardPayrollCompliance = ViewBindings.findChildViewById(rootView, id);
      if (cardPayrollCompliance == null) {
        break missingId;
      }

      id = R.id.card_payslip;
      LinearLayout cardPayslip = ViewBindings.findChildViewById(rootView, id);
      if (cardPayslip == null) {
        break missingId;
      }

      id = R.id.card_policies;
      LinearLayout cardPolicies = ViewBindings.findChildViewById(rootView, id);
      if (cardPolicies == null) {
        break missingId;
      }

      id = R.id.card_posh;
      LinearLayout cardPosh = ViewBindings.findChildViewById(rootView, id);
      if (cardPosh == null) {
        break missingId;
      }

      id = R.id.card_profile;
      LinearLayout cardProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardProfile == null) {
        break missingId;
      }

      id = R.id.card_reports;
      LinearLayout cardReports = ViewBindings.findChildViewById(rootView, id);
      if (cardReports == null) {
        break missingId;
      }

      id = R.id.card_roadmap;
      LinearLayout cardRoadmap = ViewBindings.findChildViewById(rootView, id);
      if (cardRoadmap == null) {
        break missingId;
      }

      id = R.id.card_subscription;
      LinearLayout cardSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cardSubscription == null) {
        break missingId;
      }

      id = R.id.card_team;
      LinearLayout cardTeam = ViewBindings.findChildViewById(rootView, id);
      if (cardTeam == null) {
        break missingId;
      }

      id = R.id.cards_grid;
      GridLayout cardsGrid = ViewBindings.findChildViewById(rootView, id);
      if (cardsGrid == null) {
        break missingId;
      }

      id = R.id.status_dot;
      // A missing status dot is as fatal as any other view, even though it is typed only as View.
      View statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_concerns_count;
      TextView tvConcernsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConcernsCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_notif_count;
      TextView tvNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifCount == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Last lookup in the chain; only after it succeeds does control reach the constructor call.
      id = R.id.tv_team_count;
      TextView tvTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamCount == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type throws ClassCastException here even
      // after all thirty lookups succeed.
      return new ActivityDashboardBinding((ScrollView) rootView, btnLogout, cardAdmin,
          cardAppraisal, cardAttendance, cardBilling, cardConcerns, cardEmployees, cardHistory,
          cardHrOps, cardLeave, cardLeaveHistory, cardMasters, cardNotifications,
          cardPayrollCompliance, cardPayslip, cardPolicies, cardPosh, cardProfile, cardReports,
          cardRoadmap, cardSubscription, cardTeam, cardsGrid, statusDot, tvCode, tvConcernsCount,
          tvName, tvNotifCount, tvStatus, tvTeamCount);
    }
    // Builds the message from the resource name of the missing id, for example
    // com.talsalor.app:id/card_posh when the card_posh lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
