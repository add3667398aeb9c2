package listener

import server.ServerUrl

/**
 * Told when the server URL the app works with changes.
 */
interface ServerUrlListener {
    fun apply(serverUrl: ServerUrl)
}
