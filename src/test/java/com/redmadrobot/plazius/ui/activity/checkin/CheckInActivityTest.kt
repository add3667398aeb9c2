package com.redmadrobot.plazius.ui.activity.checkin

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * Check-in at a table by its number: the place's check-in link opens the check-in screen, the
 * guest types the table number, and the waiting screen checks in at the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class CheckInActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `typing a table number checks the guest in at that table and opens the table's order`() {
        val userId = AppSession.signedIn(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("guestapp://organization?organizationId=org-kettle-1"))
        Robolectric.buildActivity(StartActivity::class.java, link).setup()
        val checkIn = AppSession.nextStartedActivity()!!
        assertEquals(CheckInActivity::class.java.name, checkIn.component?.className)

        val activity = Robolectric.buildActivity(CheckInActivity::class.java, checkIn).setup().get()
        AppSession.nextStartedActivity(500)
        activity.findViewById<EditText>(R.id.check_in_table_input).setText("3")
        activity.findViewById<View>(R.id.check_in_table_button).performClick()
        val waiting = AppSession.nextStartedActivity()!!
        assertEquals(OrderWaitingActivity::class.java.name, waiting.component?.className)

        Robolectric.buildActivity(OrderWaitingActivity::class.java, waiting).setup()
        assertEquals(OrderUpdatingActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        val visit = server.server.state.visits.values.single()
        assertEquals(listOf(userId, "org-kettle-1", "3"), listOf(visit.userId, visit.organizationId, visit.table))
    }
}
