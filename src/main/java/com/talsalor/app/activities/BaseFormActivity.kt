/*
 * Runs a form submission in a fixed order: onSubmitStart on the main thread, submit on the IO
 * dispatcher, then onSuccess with its message or onSubmitError for any Exception, and onSubmitEnd
 * last in every case. Subclasses must supply submit and onSuccess, while the other hooks are
 * optional.
 */
package com.talsalor.app.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talsalor.app.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base for forms that submit in the background and report the result.
 */
abstract class BaseFormActivity : AppCompatActivity() {
    protected fun save() {
        onSubmitStart()
        lifecycleScope.launch {
            try {
                val msg = withContext(Dispatchers.IO) { submit() }
                onSuccess(msg)
            } catch (e: Exception) {
                onSubmitError(e)
            } finally {
                onSubmitEnd()
            }
        }
    }

    protected open fun onSubmitStart() {}
    protected open fun onSubmitEnd() {}
    protected open fun onSubmitError(e: Throwable) {
        toast(e.message ?: "Submit failed", true)
    }
    /**
     * Runs on the IO dispatcher, so implementations must not touch views.
     */
    protected abstract suspend fun submit(): String?
    protected abstract fun onSuccess(message: String?)
}
