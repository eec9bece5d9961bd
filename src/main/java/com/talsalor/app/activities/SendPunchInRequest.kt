package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.MarkAttendanceData
import com.talsalor.app.api.models.MarkAttendanceRequest

class SendPunchInRequest(private val req: MarkAttendanceRequest) {
    /**
     * Sends req exactly as given, with no checks or retries here.
     */
    suspend fun run(): ApiResponse<MarkAttendanceData> {
        return ApiClient.service.markAttendance(req)
    }
}
