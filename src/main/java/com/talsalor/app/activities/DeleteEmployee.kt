package com.talsalor.app.activities

import com.talsalor.app.api.ApiClient

/** Deactivates the employee and closes the form on success. */
internal suspend fun EmployeeFormActivity.deleteEmployee(): String {
    // Throws the server message, or "Delete failed" if it sent none, so the form stays open.
    val r = ApiClient.service.deleteEmployee(employeeId)
    if (!r.success) throw RuntimeException(r.message ?: "Delete failed")
    // Reached only on success; finish() must run on the UI thread.
    runOnUiThread { finish() }
    return r.message ?: "Deactivated"
}
