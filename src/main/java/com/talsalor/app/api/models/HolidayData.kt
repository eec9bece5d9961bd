/*
 * Wraps a single non-null holiday under a JSON key named holiday.
 */
package com.talsalor.app.api.models

data class HolidayData(
    val holiday: Holiday
)
