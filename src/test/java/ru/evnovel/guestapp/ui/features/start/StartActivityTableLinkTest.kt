/*
 * Opens the start screen with a view intent carrying an organization id and a QR source, and
 * inspects the first screen it starts. That screen must be check-in, and its params must name the
 * linked place, the table check-in type and a QR table-number source.
 */
package ru.evnovel.guestapp.ui.features.start

import android.content.Intent
import android.net.Uri
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.checkin.CheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A table's QR code or link (`guestapp://table?organizationId=…`) opened with the app: the start
 * flow loads the place from the stub server and opens check-in at its tables.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTableLinkTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a scanned table link opens check-in by table at the linked place`() {
        AppSession.signedIn(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("guestapp://table?organizationId=org-olive-1&source=qr"))

        // setup() runs the start flow until it starts check-in; the check-in screen itself is
        // never built.
        Robolectric.buildActivity(StartActivity::class.java, link).setup()
        val checkIn = AppSession.nextStartedActivity()!!

        assertEquals(CheckInActivity::class.java.name, checkIn.component?.className)
        // The params are read back from the serialized extra, and the cast fails the test if the
        // extra holds another type.
        val params = checkIn.getSerializableExtra("CheckInActivity.params") as CheckInParams
        assertEquals("Olive Yard", params.organization.name)
        assertEquals(CheckInType.TABLE, params.mainCheckInType)
        assertEquals(TableNumberSource.QR, params.tableNumber?.tableNumberSource)
    }
}
