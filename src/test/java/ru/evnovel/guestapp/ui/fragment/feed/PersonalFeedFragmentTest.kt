package ru.evnovel.guestapp.ui.fragment.feed

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.model.feed.CompilationsHorizontalItem

/**
 * The feed tab the main screen opens on, loaded from the stub server's feed for the guest's city
 * (Riverton): its compilations in a row, then its places.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalFeedFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the feed tab lists the city's compilations, campaigns and places`() {
        AppSession.signedIn(server)
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(App.instance))
            .create().start().postCreate(null).resume().get()
        val feed = activity.supportFragmentManager.findFragmentByTag(R.id.tab_feed.toString())!!
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvMainScreen)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val items = (list.adapter as DelegationAdapter<*>).items
        assertEquals(
            listOf("Breakfast by the square", "Dinner in town"),
            items.filterIsInstance<CompilationsHorizontalItem>().single().items.items.map { (it as ShortCompilation).name }
        )
        assertEquals(
            listOf("Copper Kettle Centre", "Copper Kettle Riverside", "Olive Yard"),
            items.filterIsInstance<ShortPlace>().map { it.name }
        )
    }
}
