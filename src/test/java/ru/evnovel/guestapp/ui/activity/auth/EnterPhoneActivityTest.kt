package ru.evnovel.guestapp.ui.activity.auth

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import app.storage.SecureStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

/** Sign-in by phone: the number screen asks the server for a code, the code screen signs in with the code the "SMS" brought. */
@RunWith(RobolectricTestRunner::class)
class EnterPhoneActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a new guest signs in with the code texted to the number and is asked for a name`() {
        AppSession.returningGuest()
        val phoneScreen = Robolectric.buildActivity(
            EnterPhoneActivity::class.java, EnterPhoneActivity.getIntent(App.instance)
        ).setup().get()
        val countryCode = phoneScreen.findViewById<TextView>(R.id.tv_country_code)
        val deadline = System.currentTimeMillis() + 10_000
        while (countryCode.text.isBlank() && System.currentTimeMillis() < deadline) idleMainLooper()
        phoneScreen.findViewById<EditText>(R.id.authorization_phone).setText("9990001122")
        phoneScreen.findViewById<android.view.View>(R.id.authorization_button_submit).performClick()

        val codeIntent = AppSession.nextStartedActivity()!!
        assertEquals(EnterCodeActivity::class.java.name, codeIntent.component?.className)
        val codeScreen = Robolectric.buildActivity(EnterCodeActivity::class.java, codeIntent).setup().get()
        codeScreen.findViewById<EditText>(R.id.authorization_check_sms_edit_text_hidden)
            .setText(server.smsCode("+79990001122"))

        assertEquals(EnterNameActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        val userId = SecureStorageImpl().getUserId()!!
        assertEquals("+79990001122", server.server.state.users.getValue(userId).phone)
        assertTrue(SecureStorageImpl().hasAccessToken())
    }

    private fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
