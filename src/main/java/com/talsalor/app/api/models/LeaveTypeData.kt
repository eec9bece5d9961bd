/*
 * Gson model that wraps one leave type record under the JSON key leave_type.
 */
package com.talsalor.app.api.models

import com.google.gson.annotations.SerializedName

data class LeaveTypeData(
    @SerializedName("leave_type") val leaveType: LeaveTypeRow
)
