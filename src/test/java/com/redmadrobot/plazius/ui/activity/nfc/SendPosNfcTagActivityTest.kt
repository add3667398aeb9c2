package com.redmadrobot.plazius.ui.activity.nfc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import base.BasePresenter
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.PosNfcTag
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * E16: the phone reads a cash desk's NFC tag. The tag screen, opened cold, goes through the start
 * screen, which opens it again to register the guest at the tag's place; then it closes itself.
 */
@RunWith(RobolectricTestRunner::class)
class SendPosNfcTagActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a read cash desk tag passes the start screen, registers the guest at its place and closes`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        BasePresenter.markRestored(true) // a tag read starts the app cold, before its start screen ran
        val tagIntent = SendPosNfcTagActivity.createIntent(App.instance, PosNfcTag("org-kettle-1", "3", "NFC-KC1-T3"))

        val start = launch(tagIntent)
        assertEquals(StartActivity::class.java.name, start.component?.className)
        val again = launch(start)
        assertEquals(SendPosNfcTagActivity::class.java.name, again.component?.className)
        val screen = Robolectric.buildActivity(SendPosNfcTagActivity::class.java, again).setup().get()

        val deadline = System.currentTimeMillis() + 8_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val calls = synchronized(server.server.state) { server.server.state.nfcCalls.toList() }
        assertEquals(listOf(mapOf("userId" to userId, "tag" to "NFC-KC1-T3", "organizationId" to "org-kettle-1", "table" to "3")), calls)
        assertTrue(screen.isFinishing)
    }

    /** Starts the screen [intent] names; the intent of the screen it opens next. */
    private fun launch(intent: Intent): Intent {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return AppSession.nextStartedActivity()!!
    }
}
