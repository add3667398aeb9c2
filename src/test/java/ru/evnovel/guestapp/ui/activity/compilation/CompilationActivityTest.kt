package ru.evnovel.guestapp.ui.activity.compilation

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.activity.feed.CompilationsListActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

/**
 * Compilations of the guest's city (Riverton) from the stub server: the list screen shows them,
 * and a compilation's screen lists its places under its cover, which the stub serves.
 */
@RunWith(RobolectricTestRunner::class)
class CompilationActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the compilations list shows the city's compilations and a compilation its places`() {
        AppSession.signedIn(server)
        val listScreen = Robolectric.buildActivity(CompilationsListActivity::class.java, CompilationsListActivity.newIntent(App.instance))
            .create().start().postCreate(null).resume().get()
        val compilations = listScreen.findViewById<RecyclerView>(R.id.compilations_recycler_view)
        Await.onMain { compilations.adapter!!.itemCount > 0 }
        val adapter = compilations.adapter!!
        assertEquals(2, (0 until adapter.itemCount).count { adapter.getItemViewType(it) == AdapterItem.ViewType.ITEM.value })
        assertFalse("Retry" in ScreenTexts.of(listScreen.window.decorView))
        assertEquals(2, adapter.itemCount)

        val screen = Robolectric.buildActivity(CompilationActivity::class.java, CompilationActivity.newIntent(App.instance, 701L))
            .create().start().postCreate(null).resume().get()
        val places = screen.findViewById<RecyclerView>(R.id.recycler)
        Await.onMain { places.adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST")
        assertEquals(
            listOf("Copper Kettle Centre", "Copper Kettle Riverside"),
            (places.adapter as DelegationAdapter<ShortPlace>).items.map { it.name }
        )
        assertFalse("Retry" in ScreenTexts.of(screen.window.decorView))
        // The header's cover loads once the header has its size: from the stub, which serves it.
        val cover = screen.findViewById<android.view.View>(R.id.compilation_header_image)
        cover.layout(0, 0, 720, 400)
        cover.viewTreeObserver.dispatchOnPreDraw()
        assertTrue(server.server.log.toString(), Await.onMain { "GET /images/covers/701.png -> 200" in server.server.log })
    }

    @Test
    fun `a recreated compilation screen still shows its header and places and does not reopen a tapped place`() {
        AppSession.signedIn(server)
        val controller = Robolectric.buildActivity(CompilationActivity::class.java, CompilationActivity.newIntent(App.instance, 701L)).setup()
        ScreenTexts.awaitShown({ controller.get().window.decorView }, "Copper Kettle Riverside")
        ScreenTexts.tap(controller.get().window.decorView, "Copper Kettle Centre")
        assertEquals(PlaceActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)

        // as after a rotation: the same presenter, a new screen
        val recreated = controller.recreate().get()
        val texts = ScreenTexts.awaitShown({ recreated.window.decorView }, "Copper Kettle Riverside", 3_000)
        assertTrue(texts.toString(), texts.containsAll(listOf("Breakfast by the square", "Copper Kettle Centre", "Copper Kettle Riverside")))
        assertNull(AppSession.nextStartedActivity(1_000))
    }
}
