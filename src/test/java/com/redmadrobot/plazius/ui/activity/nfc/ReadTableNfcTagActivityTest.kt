package com.redmadrobot.plazius.ui.activity.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.checkin.CheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * A table's NFC tag tapped with the phone, delivered as Android delivers it (NDEF_DISCOVERED with
 * the tag's MIME type and its NDEF message): the app starts over with the tag and opens check-in at
 * the tag's place and table.
 */
@RunWith(RobolectricTestRunner::class)
class ReadTableNfcTagActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a tapped table tag opens check-in at the tag's place and table`() {
        AppSession.signedIn(server)
        val mime = "application/vnd.guestapp.table"
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(mime).putExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(NdefMessage(NdefRecord.createMime(mime, "org-kettle-1;3".toByteArray())))
        )

        Robolectric.buildActivity(ReadTableNfcTagActivity::class.java, tag).setup()
        val start = AppSession.nextStartedActivity()!!
        assertEquals(StartActivity::class.java.name, start.component?.className)

        Robolectric.buildActivity(StartActivity::class.java, start).setup()
        val checkIn = AppSession.nextStartedActivity()!!
        assertEquals(CheckInActivity::class.java.name, checkIn.component?.className)
        val params = checkIn.getSerializableExtra("CheckInActivity.params") as CheckInParams
        assertEquals("Copper Kettle Centre", params.organization.name)
        assertEquals(TableNumber("3", TableNumberSource.NFC), params.tableNumber)
    }
}
