/*
 * Wraps exactly one Shift, reachable through its shift property.
 */
package com.talsalor.app.api.models

data class ShiftFullData(val shift: Shift)
