/*
 * Holds the lookup lists as LookupOption rows; every list is nullable, so a missing key leaves
 * null.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class Lookups(
    val branches: List<LookupOption>? = null,
    val sites: List<LookupOption>? = null,
    val departments: List<LookupOption>? = null,
    val designations: List<LookupOption>? = null,
    val shifts: List<LookupOption>? = null,
    @SerializedName("leave_types") val leaveTypes: List<LookupOption>? = null,
    val contractors: List<LookupOption>? = null,
)
