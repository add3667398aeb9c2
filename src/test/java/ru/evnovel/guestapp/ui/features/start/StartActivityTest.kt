package ru.evnovel.guestapp.ui.features.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.prefs.AppStorage
import app.storage.CommonStorageImpl
import com.google.gson.Gson
import app.storage.SecureStorageImpl
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * The app started as Android starts it: the manifest's launcher intent, on the app's own
 * Application and Dagger graph, against the stub backend. The start flow leaves the launcher for
 * the sign-in screen without a session, and for the main screen with one.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val server = StubServerRule()

    private val app get() = App.instance

    /** The preferences the app's storage reads, opened before the app's graph opens them. */
    @Before
    fun openPreferences() = AppStorage.init(Gson(), app)

    @Test
    fun `without a session the launcher leads past the seen onboarding to the sign-in screen`() {
        CommonStorageImpl(app, crashReporter).setOnboardingPassed()
        assertEquals(EnterPhoneActivity::class.java.name, launchAndFollow().component?.className)
    }

    @Test
    fun `with a session, accepted agreements and a city the launcher leads to the main screen`() {
        val session = server.signIn("+79990001122")
        SecureStorageImpl().setAuthData(session.userId!!, "", session.token!!)
        with(CommonStorageImpl(app, crashReporter)) {
            setAgreementVersionMajor(2)
            setAgreementVersionMinor(1)
            setCurrentCity(City(10, "Riverton", true, Coordinates(55.7512, 37.6184)))
        }
        assertEquals(MainActivity::class.java.name, launchAndFollow().component?.className)
    }

    private val crashReporter = object : CrashReporter {
        override fun recordException(throwable: Throwable) = throw throwable
        override fun logMessage(message: String) = Unit
        override fun setCustomKey(key: String, value: String) = Unit
    }

    /** Starts the launcher activity and waits for the screen it opens. */
    private fun launchAndFollow(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
        Robolectric.buildActivity(activityClass, launcher).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the start screen opened no other screen")
    }
}
