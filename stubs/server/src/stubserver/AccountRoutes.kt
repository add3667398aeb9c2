package stubserver

import com.google.gson.JsonParser
import java.net.URLEncoder
import java.util.UUID
import kotlin.random.Random

/**
 * Sign-in by SMS code, the documents to accept, the profile, feedback, push settings, currencies, payment codes, payment cards (billing),
 * uploads and reports.
 */
class AccountRoutes(private val server: StubServer) {

    private val state get() = server.state

    fun register() = with(server) {
        post("auth/sms", public = true) { call ->
            val phone = call.requireString("phone")
            val code = "%04d".format(Random.nextInt(10_000))
            state.smsCodes[phone] = code to MAX_CODE_ATTEMPTS
            // Where a real sign-in service would send the code by SMS, this stub only prints it,
            // so a test has to read the four-digit code from the server's output.
            print("SMS to $phone: Your sign-in code is $code")
            mapOf("data" to mapOf("phone" to phone, "codeLength" to code.length))
        }
        post("auth/sms/check", public = true) { call ->
            val phone = call.requireString("phone")
            val (code, attemptsLeft) = state.smsCodes[phone] ?: throw ApiError(400, null, "No code was sent to $phone")
            if (call.requireString("code") != code) {
                if (attemptsLeft <= 1) {
                    state.smsCodes.remove(phone)
                    throw ApiError(500, 211, "Too many wrong codes; ask for a new one")
                }
                state.smsCodes[phone] = code to attemptsLeft - 1
                throw ApiError(500, 209, "Wrong code")
            }
            state.smsCodes.remove(phone)
            val user = state.userByPhone(phone)
                ?: StubState.User(state.nextId("user"), phone).also { state.users[it.userId] = it }
            val token = UUID.randomUUID().toString()
            state.sessions[token] = user.userId
            mapOf("userId" to user.userId, "token" to token)
        }

        get("users/{userId}") { call -> call.self(call.path("userId")).profile }
        put("users/{userId}") { call ->
            val user = call.self(call.path("userId"))
            PROFILE_FIELDS.forEach { key ->
                call.body.get(key)?.let { value ->
                    user.profile[key] = if (value.isJsonNull) null
                    else if (value.isJsonPrimitive && value.asJsonPrimitive.isBoolean) value.asBoolean else value.asString
                }
            }
            mapOf("data" to user.profile)
        }
        post("users/{userId}/photo") { call ->
            val user = call.self(call.path("userId"))
            val photo = call.parts.firstOrNull { "filename=" in it.first }?.second ?: throw ApiError(400, null, "No photo")
            val file = "photo-${state.nextId("p")}.jpg"
            user.photos[file] = photo
            user.profile["imageUrl"] = "${server.baseUrl}users/${user.userId}/$file"
            Reply(204, null)
        }
        get("users/{userId}/{file}", public = true) { call ->
            val user = state.users[call.path("userId")] ?: throw ApiError(404, null, "No user ${call.path("userId")}")
            RawReply("image/jpeg", user.photos[call.path("file")] ?: throw ApiError(404, null, "No photo ${call.path("file")}"))
        }

        post("feedback/{feedbackId}") { call -> feedback(call, call.body.entrySet().associate { it.key to it.value.toString() }, 0) }
        post("feedback/{feedbackId}/attachments") { call ->
            // Multipart: the "feedback" part (JSON, as a report without photos) and one part per image.
            val feedback = call.parts.firstOrNull { "name=\"feedback\"" in it.first }?.second ?: throw ApiError(400, null, "No feedback part")
            val content = JsonParser.parseString(String(feedback)).asJsonObject.entrySet().associate { it.key to it.value.toString() }
            feedback(call, content, call.parts.count { "filename=" in it.first })
        }

        post("push/settings") { call ->
            val user = call.self(call.requireString("userId"))
            user.pushToken = call.requireString("token")
            user.pushEnabled = call.body.get("enabled").asBoolean
            Reply(204, null)
        }

        get("currencies", public = true) { mapOf("data" to listOf(state.currency)) }
        // Needed before sign-in: the agreement to accept and the documents the sign-in screen links to.
        // The seed names each document by its path on this server, which serves it as a plain page.
        get("information/urls", public = true) {
            mapOf("data" to state.information.map { it.asJsonObject.deepCopy().apply { addProperty("url", server.baseUrl + str("url")) } })
        }
        get("docs/{file}", public = true) { call ->
            val document = state.information.map { it.asJsonObject }.firstOrNull { it.str("url") == "docs/" + call.path("file") }
                ?: throw ApiError(404, null, "No document ${call.path("file")}")
            page(document.str("title")!!, "<p>Version ${document.get("versionMajor").asInt}.${document.get("versionMinor").asInt}</p>")
        }

        // Cards are billing: binding only succeeds when test code sets billing.cardBinding.
        get("users/{userId}/payment-accounts") { call ->
            mapOf("data" to mapOf("paymentCard" to call.self(call.path("userId")).card))
        }
        post("users/{userId}/cards/binding") { call ->
            val user = call.self(call.path("userId"))
            val bindingId = state.nextId("binding")
            state.bindings[call.requireString("resultUrl")] = user.userId
            "${server.baseUrl}bank/card-binding?binding=$bindingId&returnUrl=${URLEncoder.encode(call.requireString("resultUrl"), "UTF-8")}"
        }
        // The bank's card page is the billing stand-in's: it takes no card, and Done returns the guest to the app's result
        // address, where the binding answers "not bound" unless test code sets billing.cardBinding.
        get("bank/card-binding", public = true) { call ->
            val returnUrl = call.query("returnUrl")?.takeIf { it in state.bindings } ?: throw ApiError(404, null, "No card binding is waiting")
            // A real bank page takes card details and binds the card. This stub's page takes none
            // and only links Done back to the app's result address, so the card is bound only when
            // state.billing.cardBinding is set (see the GET on cards/binding).
            page("Card binding", "<p>The bank is a stand-in here: no card is bound while billing is off.</p><p><a id=\"done\" href=\"$returnUrl\">Done</a></p>")
        }
        get("users/{userId}/cards/binding") { call ->
            val user = call.self(call.path("userId"))
            val resultUrl = call.query("resultUrl")
            val pending = state.bindings.entries.firstOrNull { (url, owner) ->
                owner == user.userId && (resultUrl == null || url.endsWith(resultUrl))
            }
            if (pending != null && state.billing.cardBinding) {
                state.bindings.remove(pending.key)
                user.card = StubState.Card(state.nextId("card"), "•••• 4242", "visa")
            }
            mapOf("status" to if (user.card != null) "bound" else "notBound", "paymentCard" to user.card)
        }
        post("users/{userId}/cards/unbind") { call ->
            val user = call.self(call.path("userId"))
            val cardId = call.string("cardId")
            if (cardId != null && user.card?.id != cardId) throw ApiError(404, null, "No card $cardId")
            user.card = null
            Reply(204, null)
        }

        // A payment code is valid for a minute; each request issues a new one and the old one
        // stops being valid.
        get("users/{userId}/payment-code") { call ->
            val user = call.self(call.path("userId"))
            user.paymentCode = Random.nextInt(100_000_000, 1_000_000_000)
            mapOf("code" to user.paymentCode, "ttlSeconds" to PAYMENT_CODE_TTL_SECONDS)
        }

        post("reports", public = true) { call ->
            val events = call.body.array("events")
            events.forEach { state.reports += it }
            Reply(204, null)
        }
    }

    private fun page(title: String, body: String) = RawReply("text/html; charset=utf-8",
        """<!DOCTYPE html><html><head><meta charset="utf-8"><title>$title</title></head><body><h1>$title</h1>$body</body></html>""".toByteArray())

    private fun feedback(call: Call, content: Map<String, Any?>, attachments: Int): Reply {
        val user = call.self()
        state.feedback += content + mapOf("feedbackId" to call.path("feedbackId"), "userId" to user.userId, "attachments" to attachments)
        server.print("Feedback ${call.path("feedbackId")} from ${user.userId} ($attachments attachments)")
        return Reply(204, null)
    }

    companion object {
        private const val MAX_CODE_ATTEMPTS = 3
        private const val PAYMENT_CODE_TTL_SECONDS = 60
        private val PROFILE_FIELDS = listOf(
            "name", "middleName", "lastName", "nickName", "birthday", "email", "sex", "shouldReceivePromoActionsInfo"
        )
    }
}
