/*
 * STAND-IN for Play services' Task (com.google.android.gms:play-services-tasks), which this
 * build can't resolve (see README): a finished task, with the members that the app's Push calls.
 */
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> private constructor(val result: T?, val isSuccessful: Boolean) {

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    companion object {
        fun <T> done(result: T): Task<T> = Task(result, true)
    }
}
