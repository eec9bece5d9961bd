package com.talsalor.app.activities

/**
 * Has the same shape as PunchInClickListener but calls submitPunchOut.
 */
class PunchOutClickListener(private val activity: MarkAttendanceActivity): () -> Unit {
    override fun invoke() {
        activity.submitPunchOut()
    }
}
