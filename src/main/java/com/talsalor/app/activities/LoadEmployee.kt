package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.EmployeeData

/**
 * Unlike deleteEmployee, success is not checked here; callers must inspect it.
 */
internal suspend fun EmployeeFormActivity.loadEmployee(): ApiResponse<EmployeeData> =
    ApiClient.service.getEmployee(id)
