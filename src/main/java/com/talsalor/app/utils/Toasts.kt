package com.talsalor.app.utils

import android.content.Context
import android.widget.Toast

/** Toast from any Context; long when [isLong] is true. */
fun Context.toast(msg: String, isLong: Boolean = false) {
    // Call on the main thread, because Toast needs a Looper on the calling thread.
    Toast.makeText(this, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
