/*
 * Holds a list of LeaveType items under the JSON key types, which matches the property name.
 */
package com.talsalor.app.api.models

data class LeaveTypesData(
    val types: List<LeaveType>
)
