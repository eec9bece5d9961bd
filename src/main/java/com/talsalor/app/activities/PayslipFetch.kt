package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.PayslipData

import retrofit2.HttpException

/**
 * Loads the payslip through payslipShow; when that call fails with an HTTP code from 401 to 404,
 * falls back to the admin payslip endpoint.
 */
internal suspend fun fetchPayslip(id: Int): ApiResponse<PayslipData> {
    return try {
        ApiClient.service.payslipShow(id)
    } catch (e: HttpException) {
        if (e.code() in 401..404) {
            ApiClient.service.adminPayslip(id)
        } else {
            throw e
        }
    }
}
