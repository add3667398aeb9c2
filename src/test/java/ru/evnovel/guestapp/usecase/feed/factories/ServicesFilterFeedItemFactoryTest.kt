/*
 * Calls ServicesFilterFeedItemFactory.buildFeedItems on a feed whose template has a single entry.
 * The entry's ids are matched against the feed's filters map. The tests check that known ids come
 * back as filters in the entry's order, that unknown ids are dropped, and that the result is null
 * when nothing matches. Three filters keyed "1" to "3" and one fixed feed state are shared by both
 * tests.
 */
package ru.evnovel.guestapp.usecase.feed.factories

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.LocationPermissionType
import com.redmadrobot.plazius.model.app.city_selection.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.evnovel.guestapp.model.feed.ContentFilter
import ru.evnovel.guestapp.model.feed.FeedTemplate
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.usecase.feed.AppFeedState
import ru.evnovel.guestapp.usecase.feed.items.ServicesFilterFeedItem

/**
 * The service filters block of the personal feed: which of the feed's filters its template entry
 * shows, and in what order.
 */
class ServicesFilterFeedItemFactoryTest {

    private val reserve = ContentFilter(1, "Book a table", null, 12, listOf(10))
    private val preorder = ContentFilter(2, "Pre-order", null, 3, listOf(11, 12))
    private val delivery = ContentFilter(3, "Delivery", null, null, listOf(13))

    private val moscow = City(1, "Moscow", true, Coordinates(lat = 55.75, lon = 37.61))
    /**
     * The same state goes to every call, so only the entry's ids and the feed's filters differ
     * between cases.
     */
    private val state = AppFeedState(LocationPermissionType.ALL, true, moscow, null)

    /**
     * Only the filters map is filled, with keys "1" to "3"; the other maps are empty, so the block
     * can only come from filters.
     */
    private fun feedWith(entry: FeedTemplateItem) = PersonalFeed(
        template = FeedTemplate(listOf(entry)),
        compilations = emptyMap(),
        places = emptyMap(),
        campaigns = emptyMap(),
        filters = mapOf("1" to reserve, "2" to preorder, "3" to delivery)
    )

    /**
     * The type string is the one the factory reports as its feedItemType, checked in the first
     * test.
     */
    private fun entry(vararg ids: String) = FeedTemplateItem(null, null, "filter_services", ids.toList())

    @Test
    fun `the block shows the filters its entry names, in the entry's order, skipping unknown ids`() {
        // "9" is not a key in the feed's filters, so only "3" and "1" remain, giving delivery then
        // reserve.
        val entry = entry("3", "9", "1")
        val block = ServicesFilterFeedItemFactory.buildFeedItems(entry, feedWith(entry), state)

        assertEquals(ServicesFilterFeedItem(listOf(delivery, reserve)), block)
        assertEquals("filter_services", ServicesFilterFeedItemFactory.feedItemType)
    }

    @Test
    fun `no block when none of the named filters is in the feed`() {
        val unknown = entry("7", "8")
        assertNull(ServicesFilterFeedItemFactory.buildFeedItems(unknown, feedWith(unknown), state))

        // An entry with no ids also yields no block.
        val empty = entry()
        assertNull(ServicesFilterFeedItemFactory.buildFeedItems(empty, feedWith(empty), state))
    }
}
