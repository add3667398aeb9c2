package configuration

import api.AddressProvider
import java.net.URI
import net.torranor.Environment
import server.ServerUrl

/**
 * Chooses the server the app talks to: the [environment]'s address (production by default), or,
 * where the system property [SERVER_URL_PROPERTY] names a server on this machine (127.0.0.1 or
 * localhost, e.g. `http://127.0.0.1:8080/api/mobile/`), that server. Runs and tests against the
 * stub backend set the property; any other value is ignored.
 */
class ConfigurationManager(
        private val environment: AddressProvider = Environment.PROD
) {

    fun currentServerUrl(): ServerUrl = ServerUrl(localServerAddress() ?: environment.getAddress())

    companion object {
        const val SERVER_URL_PROPERTY = "guestapp.serverUrl"

        private val LOCAL_HOSTS = setOf("127.0.0.1", "localhost")

        /**
         * The local server's address from [SERVER_URL_PROPERTY], with a trailing '/', or null when
         * the property is unset or names another host.
         */
        fun localServerAddress(): String? {
            val value = System.getProperty(SERVER_URL_PROPERTY)?.trim().orEmpty()
            val host = runCatching { URI(value).host }.getOrNull() ?: return null
            if (host !in LOCAL_HOSTS) return null
            return if (value.endsWith("/")) value else "$value/"
        }

        /** True while the app is pointed at a server on this machine. */
        fun isLocalServer(): Boolean = localServerAddress() != null
    }
}
