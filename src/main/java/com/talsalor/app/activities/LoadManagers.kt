/*
 * Requests the manager list for the form's employee through the shared API service.
 */
package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient
import com.talsalor.app.api.models.ApiResponse
import com.talsalor.app.api.models.ManagersData

/**
 * Any non-positive employeeId, such as -1, is sent as 0.
 */
internal suspend fun EmployeeFormActivity.loadManagers(): ApiResponse<ManagersData> =
    ApiClient.service.listEmployeeManagers(if (employeeId > 0) employeeId else 0)
