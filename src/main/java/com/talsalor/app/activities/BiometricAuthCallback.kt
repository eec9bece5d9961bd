/*
 * Routes biometric prompt outcomes: success runs the supplied callback, and other errors show a
 * toast naming the action, except user cancellation or the negative button.
 */
package com.talsalor.app.activities

import androidx.biometric.BiometricPrompt

import com.talsalor.app.utils.toast

class BiometricAuthCallback(
    private val onSuccess: () -> Unit,
    private val activity: MarkAttendanceActivity,
    private val action: String
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Both skipped codes mean the user dismissed the prompt, so no toast is shown.
        if (errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
            errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            activity.toast("$action cancelled: $errString", true)
        }
    }
}
