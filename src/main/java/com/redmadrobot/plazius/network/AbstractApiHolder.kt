/*
 * Caches one API instance along with the server URL it was built for. provide() reads the current
 * URL from the configuration, and apply, the listener callback, pushes a new one. Both pass
 * through createApiInstance under a lock on the holder, while subclasses supply createApi.
 */
package com.redmadrobot.plazius.network

import configuration.ConfigurationManager
import listener.ServerUrlListener
import server.ServerUrl

sealed class AbstractApiHolder<T>(
        private val configurationManager: ConfigurationManager,
        private val clazz: Class<T>
) : ServerUrlListener {

    private var instance: Pair<ServerUrl, T>? = null

    private fun onServerUrlChanged(serverUrl: ServerUrl) {
        synchronized(this) { createApiInstance(serverUrl) }
    }

    abstract fun createApi(clazz: Class<T>, apiUrl: ServerUrl): T

    private fun createApiInstance(serverUrl: ServerUrl): Pair<ServerUrl, T> {
        // Only one pair is kept, so going from URL A to B and back to A builds a new instance each
        // time.
        if (instance == null || instance!!.first != serverUrl) {
            val api = createApi(clazz, serverUrl)
            instance = Pair(serverUrl, api)
        }
        return instance!!
    }

    fun provide(): T {
        synchronized(this) {
            return createApiInstance(configurationManager.currentServerUrl()).second
        }
    }

    override fun apply(serverUrl: ServerUrl) {
        onServerUrlChanged(serverUrl)
    }

    fun serverUrl(): ServerUrl? {
        return instance?.first
    }
}
