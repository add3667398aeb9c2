package com.redmadrobot.plazius.ui.activity.nfc

import android.app.Activity
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * E2: a table's NFC tag tapped with the phone, delivered as Android delivers it (NDEF_DISCOVERED
 * with the tag's MIME type and its NDEF message): the app starts over with the tag and checks the
 * guest in at the tag's place and table, the visit recorded as read from NFC; the table's order opens.
 */
@RunWith(RobolectricTestRunner::class)
class ReadTableNfcTagActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a tapped table tag checks the guest in at the tag's place and table`() {
        val userId = AppSession.signedIn(server)
        val mime = "application/vnd.guestapp.table"
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(App.instance, ReadTableNfcTagActivity::class.java).setType(mime).putExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(NdefMessage(NdefRecord.createMime(mime, "org-ember-1;4".toByteArray())))
        )

        val start = launch(tag)
        assertEquals(StartActivity::class.java.name, start.component?.className)
        val order = launch(launch(start))
        val state = server.server.state
        val visit = synchronized(state) { state.visits.values.single() }
        assertEquals(listOf(userId, "org-ember-1", "4", "nfc"), listOf(visit.userId, visit.organizationId, visit.table, visit.source))

        assertEquals(OrderUpdatingActivity::class.java.name, order.component?.className)
    }

    /** Starts the screen [intent] names; the intent of the screen it opens next. */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Intent {
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return AppSession.nextStartedActivity()!!
    }
}
