/*
 * Pairs one full company with its active subscription, which may be null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class CompanyShowData(
    val company: CompanyFull,
    @SerializedName("active_subscription") val activeSubscription: SubscriptionRow?
)
