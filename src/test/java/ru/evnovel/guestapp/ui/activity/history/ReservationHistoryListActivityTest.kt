package ru.evnovel.guestapp.ui.activity.history

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.fragment.history.ReservationHistoryListFragment

@RunWith(RobolectricTestRunner::class)
class ReservationHistoryListActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `my reservations list the guest's booking and cancelling it cancels it at the server`() {
        val userId = AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val state = server.server.state
        synchronized(state) {
            state.reservations += mapOf("id" to "r-1", "userId" to userId, "organizationId" to "org-kettle-1",
                "date" to "2027-01-15 19:00", "guests" to 2, "comment" to null)
        }
        val screen = Robolectric.buildActivity(ReservationHistoryListActivity::class.java, ReservationHistoryListActivity.getIntent(App.instance))
            .setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Await.onMain { list.adapter!!.itemCount >= 1 })

        // the actions sheet's "cancel", then "yes" in the confirmation
        val fragment = (screen as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ReservationHistoryListFragment>().single()
        fragment.onCancelChosen("r-1")
        Await.onMain { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(Await.onMain { synchronized(state) { state.reservations.single()["status"] == "CANCELLED" } })
    }
}
