/*
 * STAND-IN, not the product: the HR backend that the app talks to can't be had here, so this
 * plain HTTP server answers in its place, on 127.0.0.1 at a free port. Tests start it in-process
 * and point the app's saved server setting (PrefsManager.baseUrl) at [baseUrl]; so does the
 * start command, with stubs/demo.json.
 *
 * Routes are a JSON object whose keys are "METHOD /path" (the request path without its query)
 * and whose values are the JSON bodies to send. A body object may carry "_status": the HTTP
 * status to answer with (it is not sent); "_status": 0 drops the connection unanswered, as a
 * network failure does; "_delay": milliseconds to wait before answering, as a slow server does.
 * An unknown GET answers 404; any other unknown call answers
 * {"success":true,"message":"Saved","data":{"id":N}}, N counting up. Every request is kept, in
 * order, for the caller to read.
 */
package hrserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class HrServerStub {

    data class Request(
        val method: String,
        val path: String,
        val query: String?,
        val authorization: String?,
        val actingCompany: String?,
        val body: String
    )

    private class Answer(val status: Int, val body: String, val delayMs: Long = 0)

    private val routes = ConcurrentHashMap<String, Answer>()
    private val nextId = AtomicInteger(1)
    val requests = CopyOnWriteArrayList<Request>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val key = "${ex.requestMethod} ${ex.requestURI.path}"
            requests.add(Request(ex.requestMethod, ex.requestURI.path, ex.requestURI.rawQuery,
                ex.requestHeaders.getFirst("Authorization"), ex.requestHeaders.getFirst("X-Acting-Company"), body))
            val answer = routes[key] ?: if (ex.requestMethod == "GET")
                Answer(404, """{"success":false,"message":"No route for $key"}""")
            else Answer(200, """{"success":true,"message":"Saved","data":{"id":${nextId.getAndIncrement()}}}""")
            Thread.sleep(answer.delayMs)
            if (answer.status == 0) { ex.close(); return@createContext }
            val bytes = answer.body.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(answer.status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        // A thread per call, so that a slow answer holds back no other; daemons, so none keeps
        // the JVM up after stop().
        executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        start()
    }

    /** The API base URL to save as the app's server setting. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/"

    /** Adds or replaces the routes of a JSON object, as described at the top. */
    fun load(json: String) {
        for ((key, value) in JsonParser.parseString(json).asJsonObject.entrySet()) {
            var status = 200
            var delayMs = 0L
            if (value is JsonObject && value.has("_status")) {
                status = value.remove("_status").asInt
            }
            if (value is JsonObject && value.has("_delay")) {
                delayMs = value.remove("_delay").asLong
            }
            routes[key] = Answer(status, value.toString(), delayMs)
        }
    }

    /** Forgets every route and request. */
    fun reset() {
        routes.clear()
        requests.clear()
    }

    fun stop() = server.stop(0)
}
