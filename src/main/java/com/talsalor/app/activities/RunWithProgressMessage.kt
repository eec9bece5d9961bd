/*
 * Runs the given suspend block directly and returns its string result unchanged.
 */
package com.talsalor.app.activities

internal suspend fun runWithProgressMessage(block: suspend () -> String): String = block()
