package com.talsalor.app

import android.app.Application
import com.talsalor.app.utils.PrefsManager
import com.talsalor.app.utils.PunchQueue

/** The app's start: the stores that every screen reads are opened here. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PrefsManager.init(this)
        PunchQueue.init(this)
    }
}
