package com.redmadrobot.plazius.ui.activity.nfc

import android.app.Activity
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import base.BasePresenter
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * E16: the phone reads a cash desk's NFC tag ("<place id>;<table>;<tag id>", delivered as Android
 * delivers it). The tag screen, opened cold, goes through the start screen, which opens it again
 * to register the guest at the tag's place; the screen says the tag was read.
 */
@RunWith(RobolectricTestRunner::class)
class SendPosNfcTagActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a read cash desk tag passes the start screen and registers the guest at its place and table`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        BasePresenter.markRestored(true) // a tag read starts the app cold, before its start screen ran
        val mime = "application/vnd.guestapp.pos"
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(App.instance, SendPosNfcTagActivity::class.java).setType(mime).putExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(NdefMessage(NdefRecord.createMime(mime, "org-olive-1;11;NFC-OY-T11".toByteArray())))
        )

        val start = launch(tag)
        assertEquals(StartActivity::class.java.name, start.component?.className)
        val again = launch(start)
        assertEquals(SendPosNfcTagActivity::class.java.name, again.component?.className)
        val screen = Robolectric.buildActivity(SendPosNfcTagActivity::class.java, again).setup().get()

        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "The tag has been read")
        assertTrue(texts.toString(), "The tag has been read" in texts)
        val calls = synchronized(server.server.state) { server.server.state.nfcCalls.toList() }
        assertEquals(listOf(mapOf("userId" to userId, "tag" to "NFC-OY-T11", "organizationId" to "org-olive-1", "table" to "11")), calls)
    }

    /** Starts the screen [intent] names; the intent of the screen it opens next. */
    private fun launch(intent: Intent): Intent {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return AppSession.nextStartedActivity()!!
    }
}
