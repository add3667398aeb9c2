/*
 * Opens the place card, PlaceActivity, under Robolectric against the stub server and checks both
 * content and geometry. The first two tests set a phone-sized configuration and measure views in
 * window coordinates. The first collects every shown TextView with its rectangle through the
 * private shownAt walk. The second compares the no-place message with the sibling views drawn
 * above it. The third follows the card to its campaigns list and one campaign, taking each started
 * intent from AppSession and opening it through ScreenTexts.
 */
package ru.evnovel.guestapp.ui.features.place

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.marketing_campaign.MarketingCampaignActivity

@RunWith(RobolectricTestRunner::class)
class PlaceActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `the place card opened by its Afisha id shows the place's name and address`() {
        AppSession.signedIn(server)
        val intent = PlaceActivity.getIntent(App.instance, 1001L, "feed", null)
        val activity = Robolectric.buildActivity(PlaceActivity::class.java, intent).setup().get()
        // Waits until the address is shown and returns every text shown at that moment.
        val texts = ScreenTexts.awaitShown({ activity.window.decorView }, "1 Market Square")
        assertTrue(texts.toString(), "Copper Kettle Centre" in texts)
        // The address may be part of a longer line, so it is matched as a substring.
        assertTrue(texts.toString(), texts.any { "1 Market Square" in it })
        // No Retry means the load did not end in the error state.
        assertFalse(texts.toString(), "Retry" in texts)
        assertTrue(texts.toString(), texts.containsAll(listOf("Preorder", "Book a table", "Phone", "Directions")))

        // At a phone's size each of these lies within the window with a height, the title clear of
        // the photo counter and the rating
        val shown = shownAt(activity.window.decorView)
        // Rect.contains needs each rectangle wholly inside these bounds, edges included.
        val window = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
        listOf("Copper Kettle Centre", "1 Market Square", "Preorder", "Book a table", "Phone", "Directions").forEach { text ->
            val at = shown.filterKeys { it.text.toString() == text }.values
            assertTrue("$text at $at in $window", at.isNotEmpty() && at.all { it.height() > 0 && window.contains(it) })
        }
        // getValue fails the test at once if the title view is hidden.
        val title = shown.getValue(activity.findViewById(R.id.place_header_title))
        listOf(R.id.place_header_gallery_button, R.id.place_header_rating).forEach { id ->
            val other = shown[activity.findViewById(id)]
            // Rect.intersects is false for rectangles that only share an edge, so touching is
            // allowed.
            assertTrue("$title over $other", other != null && !Rect.intersects(title, other))
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `a place that does not exist shows "No place" and Retry over the tabs`() {
        AppSession.signedIn(server)
        // No seeded place has id 9999, so the card ends in its no-place state.
        val intent = PlaceActivity.getIntent(App.instance, 9999L, "feed", null)
        val activity = Robolectric.buildActivity(PlaceActivity::class.java, intent).setup().get()
        ScreenTexts.awaitShown({ activity.window.decorView }, "Retry")
        // Nothing the card draws above the message lies over it: the tabs' sheets lie below.
        val stub = activity.findViewById<View>(R.id.place_stub_container)
        // Only the stub's siblings in the same parent are compared.
        val card = stub.parent as ViewGroup
        // A sibling counts as drawn above the stub when it is shown and has a greater z, or the
        // same z and a later child index, since later children draw on top.
        val above = (0 until card.childCount).map(card::getChildAt).filterIndexed { i, view ->
            view.isShown && (view.z > stub.z || view.z == stub.z && i > card.indexOfChild(stub))
        }
        listOf("No place", "Retry").forEach { text ->
            val at = ScreenTexts.shownAt(activity.window.decorView, text)
            // Any such sibling that overlaps the text's rectangle fails the test.
            val over = above.filter { view -> Rect.intersects(at, ScreenTexts.inWindow(view)) }
            assertTrue("$text at $at under $over", over.isEmpty())
        }
    }

    /** The shown text views under [root] with their rectangles in the window. */
    private fun shownAt(root: View): Map<TextView, Rect> = when {
        // A hidden view drops its whole subtree.
        !root.isShown -> emptyMap()
        // Button is a TextView subclass, so labels such as Preorder are collected too.
        root is TextView -> mapOf(root to ScreenTexts.inWindow(root))
        // Merges the children's maps from first to last; a view appears once, so no key is
        // overwritten.
        root is ViewGroup -> (0 until root.childCount).fold(emptyMap()) { all, i -> all + shownAt(root.getChildAt(i)) }
        else -> emptyMap()
    }

    @Test
    @Config(qualifiers = "h3000dp") // the campaigns tab tall enough for its last row
    fun `Olive Yard's card shows the guest's coupon and leads to all its campaigns, which open on a tap`() {
        // Signed in as the seeded guest, whose coupon this card shows.
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 2001L, "feed", null))
        // Keeps the shown texts in order, because the balance is read as the text just before the
        // coupon's title. If the title is missing, the index is -2 and the lookup throws.
        val shown = ScreenTexts.awaitShown({ card.window.decorView }, "All campaigns")
        // the lunch coupon's balance (300 and 200 roubles) in the app's currency
        assertEquals(shown.toString(), "500 ₽", shown[shown.indexOf("Lunch -15%") - 1])
        ScreenTexts.tap(card.window.decorView, "All campaigns")

        // All campaigns starts the list as a new activity.
        val list = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ list.window.decorView }, "Bring a friend")
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome bonus", "Bring a friend")))
        // the toolbar on top, the campaigns below it
        assertTrue(ScreenTexts.shownAt(list.window.decorView, "Campaigns").bottom <= ScreenTexts.shownAt(list.window.decorView, "Welcome bonus").top)
        ScreenTexts.tap(list.window.decorView, "Welcome bonus")
        // A tap on a row opens that campaign in its own MarketingCampaignActivity, which must show
        // the campaign's name.
        val campaign = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(campaign is MarketingCampaignActivity)
        ScreenTexts.awaitShown({ campaign.window.decorView }, "Welcome bonus")
    }
}
