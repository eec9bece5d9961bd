package com.talsalor.app.activities

import com.talsalor.app.utils.PunchQueue

class FlushQueueAction {

    /**
     * Holds no state of its own, so every instance behaves the same.
     */
    suspend fun run(): PunchQueue.FlushResult {
        return PunchQueue.flush()
    }
}
