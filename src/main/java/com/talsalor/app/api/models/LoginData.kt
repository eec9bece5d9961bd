/*
 * Groups a login result: a token plus user and employee objects, any of which may be null.
 */
package com.talsalor.app.api.models

data class LoginData(
    val token: String?,
    val user: UserDto?,
    val employee: EmployeeDto?
)
