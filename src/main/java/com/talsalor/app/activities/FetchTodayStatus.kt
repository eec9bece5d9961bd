package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.TodayAttendanceData

class FetchTodayStatus {

    /**
     * Holds no state, so each run makes a new todayAttendance call.
     */
    suspend fun run(): ApiResponse<TodayAttendanceData> {
        return ApiClient.service.todayAttendance()
    }
}
