/*
 * Wraps one attendance record, which stays null when the JSON lacks it.
 */
package com.talsalor.app.api.models

data class TodayAttendanceData(val attendance: AttendanceRecord?)
