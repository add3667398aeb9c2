package com.redmadrobot.plazius

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.component.AppComponentHolder
import app.component.ComponentControllerImpl
import app.prefs.AppStorage
import app.storage.CommonStorageImpl
import app.storage.SecureStorageImpl
import com.google.gson.Gson
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.network.StubServerRule
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.robolectric.Shadows.shadowOf
import ru.evnovel.guestapp.business_logic.LocationDataTracker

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

    /**
     * Grants location and hands the app's location tracker a fix at [lat], [lon] as the fused
     * location service would (none runs under Robolectric): screens asking for the guest's
     * location get it at once instead of waiting out the lookup.
     */
    fun locatedAt(lat: Double = 55.7521, lon: Double = 37.6174) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val graph = (ComponentControllerImpl::class.java.getDeclaredField("internalAppComponent\$delegate")
            .apply { isAccessible = true }.get(AppComponentHolder.instance) as Lazy<*>).value!!
        val provider = graph.javaClass.getDeclaredField("provideLocationTrackerProvider").apply { isAccessible = true }.get(graph)!!
        val tracker = provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider)
        val callback = LocationDataTracker::class.java.getDeclaredField("locationCallback")
            .apply { isAccessible = true }.get(tracker) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = lat; longitude = lon })))
    }

    /** Starts the manifest's launcher as Android does and follows the start flow to the screen it opens. */
    fun launch(): Intent? {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>, launcher).setup()
        return nextStartedActivity()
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
