/*
 * Receives Firebase push messages and token updates. Each message's string data map is rebuilt
 * into one JSON object, with braced values parsed as nested objects, then passed as text, together
 * with the app scheme string, to the process use case. A new token goes to the refresh use case.
 */
package com.redmadrobot.plazius.internal.notifications

import android.content.Context
import app.component.AppComponentHolder
import app.rx.ioToIoCompletable
import app.rx.subscribeCompletable
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.ProcessPushUseCase
import push.RefreshPushUseCase
import org.json.JSONObject
import ru.evnovel.client.R
import resources.ResourceManager
import javax.inject.Inject

class EvnovelFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var resourceManager: ResourceManager

    @Inject
    lateinit var processPushUseCase: ProcessPushUseCase

    @Inject
    lateinit var refreshPushUseCase: RefreshPushUseCase

    @Inject
    lateinit var context: Context

    /**
     * Injection runs in the constructor, so every lateinit field is set before the platform can
     * call either callback.
     */
    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        dispatchPushData(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The completion result is not used, because the subscriber callback is empty.
        refreshPushUseCase
            .refresh(token)
            .ioToIoCompletable()
            .subscribeCompletable {}
    }

    /**
     * Example: data {"order": "{\"id\":1}"} serializes as {"order":"{\"id\":1}"}, and parsing
     * the nested value turns it into {"order":{"id":1}}. Values that are not JSON objects stay
     * plain strings.
     */
    private fun dispatchPushData(data: Map<String, String>) {
        // Unescape nested JSON values so the payload reads as plain JSON
        val payload = JSONObject()
        data.forEach { (key, value) -> payload.put(key, parseNestedJson(value)) }
        // org.json writes forward slashes as \/, so a value like a\/b is turned back into a/b
        // here.
        val payloadString: String = payload.toString()
            .replace("\\/", "/")
        processPushUseCase.process(
            payloadString,
            resourceManager.getString(R.string.app_scheme),
        )
    }

    /**
     * Only text wrapped in braces is tried as an object, so "[1]" stays a string, and "{x}", which
     * fails to parse, is returned unchanged.
     */
    private fun parseNestedJson(value: String): Any =
        if (value.startsWith("{") && value.endsWith("}")) {
            runCatching { JSONObject(value) }.getOrDefault(value)
        } else {
            value
        }
}
