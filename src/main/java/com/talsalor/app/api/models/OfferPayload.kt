/*
 * Holds an offer's CTC and two nullable date strings, which Gson serializes under snake_case keys.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class OfferPayload(
    @SerializedName("offer_ctc") val offerCtc: Double,
    @SerializedName("offer_date") val offerDate: String?,
    @SerializedName("expected_joining") val expectedJoining: String?
)
