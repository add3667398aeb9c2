package config

/** Values the app reads from remote configuration. */
interface RemoteConfigSource {

    /** The app version the remote configuration currently names. */
    fun getAppVersion(): String
}
