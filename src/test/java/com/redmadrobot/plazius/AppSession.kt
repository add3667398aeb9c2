package com.redmadrobot.plazius

import android.content.Intent
import android.os.Looper
import app.prefs.AppStorage
import app.storage.CommonStorageImpl
import app.storage.SecureStorageImpl
import com.google.gson.Gson
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.network.StubServerRule
import org.robolectric.Shadows.shadowOf

/**
 * The guest the app's own storage remembers, written where the app reads it (its preferences),
 * for tests that run the app from its start against the stub backend.
 */
object AppSession {

    private val app get() = App.instance

    /** The guest has seen the onboarding before; the preferences are opened as the app opens them. */
    fun returningGuest(): CommonStorageImpl = storage().apply { setOnboardingPassed() }

    /** The app's common storage over its preferences, as they are now. */
    fun storage(): CommonStorageImpl {
        AppStorage.init(Gson(), app)
        return CommonStorageImpl(app, crashReporter)
    }

    /**
     * Signs [phone] in at the stub server and stores the session, the accepted agreement (the
     * seed's version 2.1) and the seed's city Riverton, as the sign-in and city screens would.
     * Returns the user id.
     */
    fun signedIn(server: StubServerRule, phone: String = "+79990001122"): String {
        val storage = returningGuest()
        val session = server.signIn(phone)
        SecureStorageImpl().setAuthData(session.userId!!, "", session.token!!)
        storage.setAgreementVersionMajor(2)
        storage.setAgreementVersionMinor(1)
        storage.setCurrentCity(City(10, "Riverton", true, Coordinates(55.7512, 37.6184)))
        return session.userId!!
    }

    /** Runs the main looper until the app starts another screen; null after [timeoutMs]. */
    fun nextStartedActivity(timeoutMs: Long = 10_000): Intent? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private val crashReporter = object : CrashReporter {
        override fun recordException(throwable: Throwable) = throw throwable
        override fun logMessage(message: String) = Unit
        override fun setCustomKey(key: String, value: String) = Unit
    }
}
