/*
 * Groups a company, its current subscription, its past subscriptions and the plans; only the two
 * lists are non-null.
 */
package com.talsalor.app.api.models

data class CompanySubscriptionsData(
    val company: CompanyShort?,
    val current: SubscriptionRow?,
    val history: List<SubscriptionRow>,
    val plans: List<PlanRow>
)
