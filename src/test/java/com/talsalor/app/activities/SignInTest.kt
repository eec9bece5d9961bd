/*
 * Robolectric tests cover the login screen: a good sign-in storing the session and opening the
 * dashboard, empty or refused credentials keeping the user on the form, a saved session skipping
 * the form, and the forgot-password link. The type helper fills both fields, taps Sign in and
 * settles, so the login reply is handled before the asserts run.
 */
package com.talsalor.app.activities

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talsalor.app.R
import com.talsalor.app.lastToast
import com.talsalor.app.launch
import com.talsalor.app.serve
import com.talsalor.app.settle
import com.talsalor.app.signIn
import com.talsalor.app.startedFrom
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.RoleGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private fun LoginActivity.type(user: String, pass: String) {
        findViewById<EditText>(R.id.et_username).setText(user)
        findViewById<EditText>(R.id.et_password).setText(pass)
        findViewById<Button>(R.id.btn_login).performClick()
        settle()
    }

    @Test fun goodLoginStoresTheSessionAndOpensTheDashboard() {
        val server = serve("""{"POST /api/auth/login":{"success":true,"data":{"token":"abc",
            "user":{"id":5,"name":"Asha Rao","role":"HR Head","role_id":3,"company_id":2,"company_name":"Demo",
                    "permissions":["employees.view","employees.add"]},
            "employee":{"id":7,"employee_code":"EMP007","employee_name":"Asha R.","site_id":4}}}}""")
        val a = launch<LoginActivity>()
        // The username is typed with spaces around it; the body shows it trimmed to "asha".
        a.type(" asha ", "secret")

        val body = server.requests.single().body
        // The body is the failure message, and the prefix fixes the key order: username, password,
        // then device_id.
        assertTrue(body, body.startsWith("""{"username":"asha","password":"secret","device_id":"""))
        assertTrue("the push token goes with the login", body.contains("\"fcm_token\":\""))
        assertEquals("abc", PrefsManager.token)
        // The stored employee id and site id come from the employee object (7 and 4), not from the
        // user's id of 5.
        assertEquals(7, PrefsManager.employeeId)
        assertEquals(4, PrefsManager.siteId)
        // A permission string "employees.add" is granted through RoleGuard as module "employees"
        // and action "add".
        assertTrue(RoleGuard.can("employees", "add"))
        assertEquals(DashboardActivity::class.java.name, startedFrom(a)!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    /**
     * An empty password is rejected locally with no request; a refused login shows the server's
     * message, stores no session and keeps the form open.
     */
    @Test fun emptyFieldsAndRefusedLoginsStayOnTheForm() {
        val server = serve("""{"POST /api/auth/login":{"success":false,"message":"Invalid credentials"}}""")
        val a = launch<LoginActivity>()
        a.type("asha", "")
        assertEquals("Enter username and password", lastToast())
        assertTrue(server.requests.isEmpty())

        a.type("asha", "wrong")
        assertEquals("Invalid credentials", lastToast())
        assertFalse(PrefsManager.isLoggedIn)
        assertFalse(a.isFinishing)
    }

    /**
     * With a session already stored, the login screen forwards straight to the dashboard and
     * closes itself.
     */
    @Test fun signedInUserGoesStraightToTheDashboard() {
        signIn("Employee", employeeId = 7)
        serve()
        val a = launch<LoginActivity>()
        assertEquals(DashboardActivity::class.java.name, startedFrom(a)!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun forgotPasswordOpensThePortalOfTheSavedServer() {
        val server = serve()
        val a = launch<LoginActivity>()
        a.findViewById<TextView>(R.id.tv_forgot).performClick()
        val view = startedFrom(a)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(server.baseUrl.removeSuffix("api/") + "forgot-password", view.dataString)
    }
}
