package ru.evnovel.guestapp.ui.features.start

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.storage.SecureStorageImpl
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.view.auth.DottedSmsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.auth.EnterCodeActivity
import ru.evnovel.guestapp.ui.activity.auth.EnterNameActivity
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.activity.onboarding.OnboardingActivity
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.features.city_select.AutoLocationDetectActivity
import ru.evnovel.guestapp.ui.features.city_select.ChooseUserLocationActivity
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

/**
 * The app started as Android starts it: the manifest's launcher intent, on the app's own
 * Application and Dagger graph, against the stub backend. The guest follows the screens the start
 * flow opens, each one built from the intent the previous one started, to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `on a first launch the guest goes through the onboarding, sign-in, name and city to the main screen`() {
        val onboarding = open(launch(), OnboardingActivity::class.java)
        assertShown(onboarding, "Next", "Skip")
        repeat(2) { onboarding.findViewById<View>(R.id.onboarding_next).performClick() }
        assertShown(onboarding, "Get started")
        onboarding.findViewById<View>(R.id.onboarding_next).performClick()
        assertTrue(AppSession.storage().isOnboardingPassed())

        // The guest picks Kazakhstan, then Armenia: the number takes Armenia's mask alone.
        val userId = signIn(PHONE, "77123456", "+374 77 123-456", countries = listOf("Kazakhstan", "Armenia"))

        val name = open(AppSession.nextStartedActivity(), EnterNameActivity::class.java)
        assertShown(name, "Skip")
        assertEquals("Your name", name.findViewById<EditText>(R.id.enter_name_et).hint.toString())
        name.findViewById<EditText>(R.id.enter_name_et).setText("Anna")
        assertShown(name, "Next", "Anna")
        name.findViewById<View>(R.id.enter_name_button).performClick()

        val detect = open(followPerformNavigation(), AutoLocationDetectActivity::class.java)
        assertEquals("Anna", server.server.state.users.getValue(userId).profile["name"])
        // Signing in accepted the terms the phone screen names: the server's agreement version.
        assertEquals(2, AppSession.storage().getAgreementVersionMajor())
        val permission = detect.supportFragmentManager.findFragmentByTag(LocationPermissionsDialog.TAG) as DialogFragment
        assertShown(detect, "Allow location access so we can show the places near you", "Not now", "Allow")
        permission.requireView().findViewById<View>(R.id.dialogButtonLeft).performClick()

        val city = open(AppSession.nextStartedActivity(), ChooseUserLocationActivity::class.java)
        clickFirstRow(waitFor { city.findViewById(R.id.rvCountries) })
        assertFalse("Retry" in ScreenTexts.of(city.window.decorView))
        clickFirstRow(waitFor { city.findViewById(R.id.etSearch) })
        assertShown(city, "Riverton", "Done")
        assertFalse("Retry" in ScreenTexts.of(city.window.decorView))
        city.findViewById<View>(R.id.btnDone).performClick()
        assertEquals("Riverton", AppSession.storage().getCurrentCity()?.name)

        assertMainScreen(followPerformNavigation())
    }

    @Test
    fun `a returning guest without a session signs in by phone and code and reaches the main screen`() {
        AppSession.returningGuest().apply {
            setAgreementVersionMajor(2)
            setAgreementVersionMinor(1)
            setCurrentCity(City(10, "Riverton", true, Coordinates(55.7512, 37.6184)))
        }
        val phone = open(launch(), EnterPhoneActivity::class.java)

        signIn(Await.SEEDED_GUEST_PHONE, "9990000001", "+7 999 000-00-01", phone)

        assertMainScreen(followPerformNavigation())
    }

    @Test
    fun `with a session, accepted agreements and a city the launcher leads to the main screen`() {
        AppSession.signedIn(server)
        assertMainScreen(launch())
    }

    /**
     * From the phone screen (the one [shown] or the next one started), each of [countries] picked in
     * turn, to the code screen, with the code the stub texted to [phone]; the user id stored by the sign-in.
     */
    private fun signIn(phone: String, digits: String, shownPhone: String, shown: EnterPhoneActivity? = null,
                       countries: List<String> = emptyList()): String {
        val phoneScreen = shown ?: open(followPerformNavigation(), EnterPhoneActivity::class.java)
        val countryCode = phoneScreen.findViewById<TextView>(R.id.tv_country_code)
        Await.onMain { countryCode.text.isNotBlank() }
        assertShown(phoneScreen, "Your phone number", "terms and privacy policy", "Get the code")
        // The ads agreement box shows once the number is full.
        assertFalse("Send me news and offers" in ScreenTexts.of(phoneScreen.window.decorView))
        countries.forEach { country ->
            phoneScreen.findViewById<View>(R.id.fl_country_code_container).performClick()
            val pick = AppSession.nextStartedActivity()!!
            val picker = ScreenTexts.open(pick)
            Await.onMain { country in ScreenTexts.of(picker.window.decorView) }
            ScreenTexts.tap(picker.window.decorView, country)
            shadowOf(phoneScreen).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        }
        phoneScreen.findViewById<EditText>(R.id.authorization_phone).setText(digits)
        assertShown(phoneScreen, "Send me news and offers", shownPhone.substringAfter(" "))
        phoneScreen.findViewById<View>(R.id.authorization_button_submit).performClick()

        val code = open(AppSession.nextStartedActivity(), EnterCodeActivity::class.java)
        assertShown(code, shownPhone, "Enter the code from the SMS", "Send again in")
        val field = code.findViewById<EditText>(R.id.authorization_check_sms_edit_text_hidden)
        assertTrue(field.hasFocus())
        val smsCode = server.smsCode(phone)
        field.setText(smsCode)
        // The code shows once, in the digit cells; the field the keyboard types into shows it nowhere a guest can read.
        assertEquals(smsCode, code.findViewById<DottedSmsView>(R.id.authorization_check_sms_dotted_view).text.toString())
        assertFalse(readable(code.window.decorView).toString(), readable(code.window.decorView).any { smsCode in it })
        Await.onMain { SecureStorageImpl().hasAccessToken() }
        val userId = SecureStorageImpl().getUserId()!!
        assertEquals(phone, server.server.state.users.getValue(userId).phone)
        return userId
    }

    private fun assertMainScreen(intent: Intent?) {
        val main = open(intent, MainActivity::class.java)
        assertShown(main, "Riverton")
    }

    /** The launcher activity started as Android starts it; the intent of the screen it opens. */
    private fun launch(): Intent? {
        val app = App.instance
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
        current = Robolectric.buildActivity(activityClass, launcher).setup()
        return AppSession.nextStartedActivity()
    }

    /** The step screens hand on to PerformNavigationActivity; the intent of the screen it opens. */
    private fun followPerformNavigation(): Intent? {
        open(AppSession.nextStartedActivity(), PerformNavigationActivity::class.java)
        return AppSession.nextStartedActivity()
    }

    /** The screen on top; it goes to the background (and away, if it finished) as the next one opens. */
    private var current: ActivityController<out Activity>? = null

    private fun <T : FragmentActivity> open(intent: Intent?, type: Class<T>): T {
        assertEquals(type.name, intent?.component?.className)
        current?.let { previous ->
            previous.pause().stop()
            if (previous.get().isFinishing) previous.destroy()
        }
        return Robolectric.buildActivity(type, intent).setup().also { current = it }.get()
    }

    /** Each of [texts] is shown on [screen] or its dialog, once the screen's work is done. */
    private fun assertShown(screen: Activity, vararg texts: String) {
        var shown = emptyList<String>()
        Await.onMain {
            shown = ScreenTexts.of(screen.window.decorView) + dialogTexts(screen)
            texts.all { text -> shown.any { text in it } }
        }
        texts.forEach { text -> assertTrue("$text in $shown", shown.any { text in it }) }
    }

    private fun dialogTexts(screen: Activity): List<String> =
        (screen as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<DialogFragment>()
            .flatMap { dialog -> dialog.view?.let(ScreenTexts::of).orEmpty() }

    /** The texts under [view] a guest can read: in a colour that shows, in a view a line of them fits in. */
    private fun readable(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { Color.alpha(view.currentTextColor) > 0 && view.height >= view.lineHeight }
        view is ViewGroup -> (0 until view.childCount).flatMap { readable(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickFirstRow(list: RecyclerView) {
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
    }

    private fun <T> waitFor(find: () -> T?): T {
        var found: T? = null
        assertTrue("nothing shown", Await.onMain { find()?.also { found = it } != null })
        return found!!
    }

    private companion object {
        const val PHONE = "+37477123456"
    }
}
