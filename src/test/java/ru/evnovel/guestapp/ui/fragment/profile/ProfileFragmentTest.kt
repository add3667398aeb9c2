package ru.evnovel.guestapp.ui.fragment.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.storage.SecureStorageImpl
import app.ui.dialog.LogoutDialog
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity

/** Logging out from the profile tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `confirming the logout forgets the session and the city and closes the app`() {
        AppSession.signedIn(server)
        val profile = openProfile()
        val host = profile.requireActivity()

        profile.requireView().findViewById<View>(R.id.tv_quit).performClick()
        idle()
        val dialog = profile.childFragmentManager.findFragmentByTag(LogoutDialog.tag) as DialogFragment
        findText(dialog.dialog!!.window!!.decorView, host.getString(R.string.profile_x_dialog_logout_button_ok))!!
            .performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (SecureStorageImpl().getUserId() != null && System.currentTimeMillis() < deadline) idle()
        assertNull(SecureStorageImpl().getUserId())
        assertNull(AppSession.storage().getCurrentCity())
        assertTrue(host.isFinishing)
    }

    @Test
    fun `a session the server no longer knows logs the guest out and starts the app again`() {
        AppSession.signedIn(server)
        synchronized(server.server.state) { server.server.state.sessions.clear() }

        openProfile()

        assertEquals(StartActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertNull(SecureStorageImpl().getUserId())
    }

    private fun openProfile(): ProfileFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val profile = ProfileFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        return profile
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
