package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stands in for the guest app's backend, which cannot be had: the server behind the app's Retrofit
 * interfaces (`com.redmadrobot.plazius.network.Api`, `UploadApi`, `ReportApi` and
 * `ru.evnovel.guestapp.network.api.AbonementApi` / `CouponApi` / `GiftApi`). It answers exactly
 * their endpoints under `http://127.0.0.1:<port>/api/mobile/`, from an in-memory state seeded from
 * `stubs/server/seed.json` and changed by the requests (see [StubState]). Sign-in codes are
 * "sent by SMS" by printing them to the log. Card binding and payment are billing: they answer
 * "not bound" / unpaid unless test code switches [StubState.billing] on.
 *
 * Not part of the app: compiled beside the tests only. Start it by hand with [main].
 */
class StubServer(seedFile: File = StubState.defaultSeedFile()) {

    val state = StubState.load(seedFile)

    /** Every line the server printed, in order (SMS texts among them). */
    val log: MutableList<String> = CopyOnWriteArrayList()

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server?.address?.port ?: error("The stub server is not running")

    /** The base URL to point the app at (the value of the app's server URL setting). */
    val baseUrl: String get() = "http://127.0.0.1:$port$BASE_PATH"

    init {
        AccountRoutes(this).register()
        PlaceRoutes(this).register()
        OrderRoutes(this).register()
    }

    fun start(port: Int = 0): StubServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext(BASE_PATH) { exchange -> handle(exchange) }
        executor = Executors.newFixedThreadPool(4).also { http.executor = it }
        http.start()
        server = http
        print("Stub server listening on $baseUrl")
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    fun print(line: String) {
        log.add(line)
        println("[stub-server] $line")
    }

    /** The text of the last SMS "sent" to [phone], or null. */
    fun lastSmsTo(phone: String): String? =
        log.lastOrNull { it.startsWith("SMS to $phone:") }?.substringAfter(": ")

    // region routing

    fun get(path: String, public: Boolean = false, handler: (Call) -> Any?) = route("GET", path, public, handler)
    fun post(path: String, public: Boolean = false, handler: (Call) -> Any?) = route("POST", path, public, handler)
    fun put(path: String, public: Boolean = false, handler: (Call) -> Any?) = route("PUT", path, public, handler)
    fun delete(path: String, public: Boolean = false, handler: (Call) -> Any?) = route("DELETE", path, public, handler)

    private fun route(method: String, path: String, public: Boolean, handler: (Call) -> Any?) {
        routes += Route(method, path.split('/'), public, handler)
    }

    /** The number of endpoints the server answers. */
    val endpointCount: Int get() = routes.size

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath.removePrefix(BASE_PATH).trimEnd('/')
        val segments = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        val reply = try {
            // Literal segments win over placeholders: "organizations/nearby" before "organizations/{id}".
            val (route, params) = routes.asSequence()
                .filter { it.method == method }
                .mapNotNull { route -> route.match(segments)?.let { route to it } }
                .maxByOrNull { (route, _) -> route.segments.count { !it.startsWith("{") } }
                ?: throw ApiError(404, null, "No endpoint $method /$path")
            val call = Call(exchange, params, exchange.requestBody.readBytes())
            synchronized(state) {
                call.user = call.header("Token")?.let { token -> state.sessions[token]?.let(state.users::get) }
                if (!route.public && call.user == null) {
                    throw ApiError(401, 555, "The session is missing or expired")
                }
                route.handler(call)
            }.let { it as? Reply ?: Reply(200, it) }
        } catch (e: ApiError) {
            Reply(e.http, mapOf("code" to e.code, "message" to e.message))
        } catch (e: Exception) {
            Reply(400, mapOf("code" to null, "message" to (e.message ?: e.toString())))
        }
        print("$method /$path -> ${reply.status}")
        val raw = reply.body as? RawReply
        val bytes = when {
            raw != null -> raw.bytes
            reply.body == null || reply.body == Unit -> ByteArray(0)
            else -> gson.toJson(reply.body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", raw?.contentType ?: "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private class Route(val method: String, val segments: List<String>, val public: Boolean, val handler: (Call) -> Any?) {
        fun match(path: List<String>): Map<String, String>? {
            if (path.size != segments.size) return null
            val params = mutableMapOf<String, String>()
            segments.zip(path).forEach { (pattern, value) ->
                when {
                    pattern.startsWith("{") -> params[pattern.trim('{', '}')] = value
                    pattern != value -> return null
                }
            }
            return params
        }
    }

    // endregion

    companion object {
        const val BASE_PATH = "/api/mobile/"

        val gson = GsonBuilder().create()

        /** Starts the server on the port given as the first argument (default 8080) and prints its URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("Point the app at it with -Dguestapp.serverUrl=${server.baseUrl}")
        }
    }
}

/** An error answer: HTTP status, the server's error code (as the app's error converter reads it) and text. */
class ApiError(val http: Int, val code: Int?, message: String) : RuntimeException(message)

/** An answer with an explicit status; handlers returning anything else answer 200 with it as JSON. */
class Reply(val status: Int, val body: Any?)

/** An answer sent as it is (an image), not as JSON. */
class RawReply(val contentType: String, val bytes: ByteArray)

/** One request: path placeholders, query, headers, JSON body and the signed-in user. */
class Call(private val exchange: HttpExchange, val params: Map<String, String>, val rawBody: ByteArray) {

    var user: StubState.User? = null

    private val query: Map<String, List<String>> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            .groupBy({ it.first }, { it.second })

    val body: JsonObject by lazy {
        val text = String(rawBody)
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/json") == true && text.isNotBlank()) {
            JsonParser.parseString(text).asJsonObject
        } else JsonObject()
    }

    /** The parts of a multipart body: each part's headers and its bytes. */
    val parts: List<Pair<String, ByteArray>> by lazy {
        val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) emptyList()
        else String(rawBody, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).map { part ->
            part.substringBefore("\r\n\r\n") to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    /** The fields of a form body (application/x-www-form-urlencoded), as a web page posts them. */
    val form: Map<String, String> by lazy {
        String(rawBody).split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun path(name: String): String = params.getValue(name)
    fun query(name: String): String? = query[name]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun queryAll(name: String): List<String> = query[name].orEmpty().flatMap { it.split(',') }.filter { it.isNotEmpty() }
    fun queryInt(name: String, default: Int): Int = query(name)?.toInt() ?: default
    fun queryDouble(name: String): Double? = query(name)?.toDouble()

    fun string(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString
    fun requireString(name: String): String = string(name) ?: throw ApiError(400, null, "'$name' is required")

    /** The signed-in user, who must be the one named by [userId] where the request names one. */
    fun self(userId: String? = null): StubState.User {
        val current = user ?: throw ApiError(401, 555, "The session is missing or expired")
        if (userId != null && userId != current.userId) throw ApiError(403, null, "Not this user's data")
        return current
    }
}
