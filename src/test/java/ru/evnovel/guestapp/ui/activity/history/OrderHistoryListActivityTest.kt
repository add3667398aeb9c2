package ru.evnovel.guestapp.ui.activity.history

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router

@RunWith(RobolectricTestRunner::class)
class OrderHistoryListActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the history lists the guest's past orders`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val screen = Robolectric.buildActivity(OrderHistoryListActivity::class.java, Router.getHistoryListScreenIntent(App.instance))
            .setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.historyList)

        // rows under date headers: the three seeded orders
        val adapter = list.adapter!!
        Await.onMain { adapter.itemCount > 0 }
        val headerType = adapter.getItemViewType(0)
        assertEquals(3, (0 until adapter.itemCount).count { adapter.getItemViewType(it) != headerType })
    }
}
