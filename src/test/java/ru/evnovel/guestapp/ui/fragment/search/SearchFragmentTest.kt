package ru.evnovel.guestapp.ui.fragment.search

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.network.StubServerRule
import extensions.getIntSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.ShortPlaceItem
import ru.evnovel.guestapp.model.active_search.SuggestItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.activity.active_search.ActiveSearchActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.activity.main_search.TagGroupsActivity

/**
 * The search tab against the stub server's place search: the places of the guest's city nearest
 * first, narrowed by the price levels the bar's price chip opens (the cards showing their levels;
 * two levels find the places of either) and by the tags the filter screen returns; and the text
 * search screen's results for a typed name.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the search tab lists places nearest first, the filter screen's tags narrow them and a typed name finds its place`() {
        AppSession.signedIn(server)
        // visible: the list lays its rows out anew as the results change
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntentClearTop(App.instance, R.id.tab_search))
            .create().start().postCreate(null).resume().visible().get()
        val search = activity.supportFragmentManager.findFragmentByTag(R.id.tab_search.toString())!!
        val list = search.requireView().findViewById<RecyclerView>(R.id.places_list_map_recycler)
        val places = { (list.adapter as DelegationAdapter<*>).items.filterIsInstance<ShortPlace>().map { it.name } }
        Await.onMain(20_000) { places().isNotEmpty() }
        // Riverton's places only: Ember Grill is in Hillford
        assertEquals(listOf("Copper Kettle Centre", "Copper Kettle Riverside", "Olive Yard"), places())
        assertEquals(listOf("Places nearby"), ScreenTexts.of(search.requireView().findViewById(R.id.searchViewText)))
        val bar = ScreenTexts.of(search.requireView().findViewById(R.id.places_list_bottom_filter_view))
        assertTrue(bar.toString(), bar.containsAll(listOf("₽", "Terrace", "Filters", "Pre-order", "Check in", "Bonuses and gifts", "Reservation")))

        // The price chip opens the seed's price levels; the second one leaves Olive Yard, its card showing its level
        val levels = search.requireView().findViewById<View>(R.id.searchFilterPricesContainer)
        ScreenTexts.tap(search.requireView().findViewById(R.id.places_list_bottom_filter_view), "₽")
        assertEquals(listOf("₽", "₽₽", "₽₽₽"), ScreenTexts.awaitShown({ levels }, "₽₽₽"))
        ScreenTexts.tap(levels, "₽₽")
        val card = listOf("★ 4.8", "Olive Yard", "7 Vine Lane", "₽₽")
        Await.onMain(20_000) { ScreenTexts.of(list) == card }
        assertEquals(card, ScreenTexts.of(list))
        // the Filters chip counts the level chosen
        assertEquals(listOf("Filters", "1"), ScreenTexts.of(search.requireView().findViewById(R.id.searchFilterAllFilters)))
        // ₽ too: a place has one level, so the places of either level are found
        ScreenTexts.tap(levels, "₽")
        Await.onMain(20_000) { places().size == 3 }
        assertEquals(listOf("Copper Kettle Centre", "Copper Kettle Riverside", "Olive Yard"), places())
        val both = ScreenTexts.of(list)
        assertTrue(both.toString(), both.containsAll(listOf("₽", "₽₽")))
        ScreenTexts.tap(levels, "₽")
        Await.onMain(20_000) { ScreenTexts.of(list) == card }
        ScreenTexts.tap(levels, "₽₽")
        Await.onMain(20_000) { places().size == 3 }

        // All filters: the filter screen, where the guest taps the Terrace tag and applies it
        search.requireView().findViewById<View>(R.id.searchFilterAllFilters).performClick()
        val filters = Robolectric.buildActivity(TagGroupsActivity::class.java, AppSession.nextStartedActivity()!!).setup().get()
        ScreenTexts.awaitShown({ filters.window.decorView }, "Terrace")
        ScreenTexts.tap(filters.window.decorView, "Terrace")
        filters.findViewById<View>(R.id.tags_apply_button).performClick()
        val result = shadowOf(filters).resultIntent
        assertEquals(setOf(1), result.getIntSet(TagGroupsActivity.KEY_SELECTED_TAG_IDS))
        search.onActivityResult(TagGroupsActivity.REQUEST_CODE, Activity.RESULT_OK, result)
        Await.onMain(20_000) { places().size == 2 }
        assertEquals(listOf("Copper Kettle Riverside", "Olive Yard"), places())

        // the text search asks for the guest's location first: a fix is at hand
        AppSession.locatedAt()
        val textSearch = Robolectric.buildActivity(ActiveSearchActivity::class.java, ActiveSearchActivity.getIntent(App.instance, startQuery = "Olive"))
            .create().start().postCreate(null).resume().get()
        val results = textSearch.findViewById<RecyclerView>(R.id.activeSearchResults)
        Await.onMain(20_000) { results.adapter!!.itemCount > 0 }
        val found = (results.adapter as DelegationAdapter<*>).items
        assertEquals(listOf("Olive Yard"), found.filterIsInstance<ShortPlaceItem>().map { it.name })
        assertEquals(listOf("Olive Yard"), found.filterIsInstance<SuggestItem>().map { it.text })
    }
}
