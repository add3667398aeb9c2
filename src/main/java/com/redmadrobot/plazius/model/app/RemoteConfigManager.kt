/*
 * Serves the Android app version from Firebase Remote Config: construction starts a fetch, and
 * reads query the shared singleton, returning previously activated or default values until
 * activation.
 */
package com.redmadrobot.plazius.model.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import config.RemoteConfigSource

class RemoteConfigManager: RemoteConfigSource {

    companion object {
        private const val CACHE_TIME = 600L
        private const val APP_VERSION_KEY = "app_version_android"
    }

    init {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Cached values count as fresh for 600 seconds; failed fetches are ignored.
        remoteConfig.fetch(CACHE_TIME)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        remoteConfig.activate()
                    }
                }
    }

    override fun getAppVersion(): String {
        return FirebaseRemoteConfig.getInstance().getString(APP_VERSION_KEY)
    }
}
