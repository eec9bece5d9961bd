/*
 * Matches a JSON object whose department key holds exactly one Department.
 */
package com.talsalor.app.api.models

data class DepartmentData(val department: Department)
