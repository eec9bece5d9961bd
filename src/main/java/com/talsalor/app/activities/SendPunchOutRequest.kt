package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.PunchOutData
import com.talsalor.app.api.models.PunchOutRequest

class SendPunchOutRequest(private val req: PunchOutRequest) {
    /**
     * Works like SendPunchInRequest but calls the punchOut endpoint.
     */
    suspend fun run(): ApiResponse<PunchOutData> {
        return ApiClient.service.punchOut(req)
    }
}
