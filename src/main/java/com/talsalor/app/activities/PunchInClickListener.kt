package com.talsalor.app.activities

/**
 * Is a plain function, so it fits wherever a () -> Unit callback is expected.
 */
class PunchInClickListener(private val activity: MarkAttendanceActivity): () -> Unit {
    override fun invoke() {
        activity.submitPunchIn()
    }
}
