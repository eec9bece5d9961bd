/*
 * Holds a response's subscriptions as a list of SubscriptionRow items.
 */
package com.talsalor.app.api.models

data class SubscriptionsListData(val subscriptions: List<SubscriptionRow>)
