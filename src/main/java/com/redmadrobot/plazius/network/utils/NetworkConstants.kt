package com.redmadrobot.plazius.network.utils

/**
 * Values every request of the app carries in its headers.
 */
object NetworkConstants {
    /** Identifies the guest app to the server (AppKey header). */
    const val API_KEY = "guestapp-android"

    /** The platform name sent in AppPlatform and at the head of User-Agent. */
    const val PLATFORM = "Android"
}
