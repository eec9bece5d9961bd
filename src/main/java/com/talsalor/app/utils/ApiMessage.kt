package com.talsalor.app.utils

import org.json.JSONObject
import retrofit2.HttpException

/** The server's "message" from an HTTP error body, else the exception's own message. */
fun Throwable.apiMessage(): String {
    if (this is HttpException) {
        val body = try { response()?.errorBody()?.string() } catch (_: Exception) { null }
        val msg = try { body?.let { JSONObject(it).optString("message") } } catch (_: Exception) { null }
        if (!msg.isNullOrBlank()) return msg
        return "Server error ${code()}"
    }
    return message ?: javaClass.simpleName
}
