/*
 * Follows a place card's photo count into the gallery and on to a single photo. The card for place
 * 2001 must show 2, and its click starts the gallery with the photos in an intent extra. Each
 * photo URL is fetched from the stub server to prove it answers with a non-empty PNG. The gallery
 * is then built from that same intent and its list is laid out by hand. A tap on one item must
 * then start the photo screen.
 */
package ru.evnovel.guestapp.ui.activity.places.gallery

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import utils.getListExtra
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the card's photo count opens the place's photos, which the server serves, and a tapped photo opens full screen`() {
        AppSession.signedIn(server)
        val card = Robolectric.buildActivity(PlaceActivity::class.java, PlaceActivity.getIntent(App.instance, 2001L, "feed", null)).setup().get()
        ScreenTexts.awaitShown({ card.window.decorView }, "Olive Yard")
        val photosButton = card.findViewById<TextView>(R.id.place_header_gallery_button)
        assertEquals("2", photosButton.text.toString())
        photosButton.performClick()
        val galleryIntent = AppSession.nextStartedActivity()!!
        assertEquals(GalleryActivity::class.java.name, galleryIntent.component!!.className)
        galleryIntent.getListExtra<GalleryItem>("GalleryActivity.photos").forEach { photo ->
            val connection = URL(photo.url).openConnection() as HttpURLConnection
            assertEquals(200, connection.responseCode)
            assertTrue(photo.url, connection.contentType == "image/png" && connection.inputStream.readBytes().isNotEmpty())
        }

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, galleryIntent).setup().get()
        val recycler = gallery.findViewById<RecyclerView>(R.id.gallery_recycler)
        // Without a measure and a layout the list binds no rows, and
        // findViewHolderForAdapterPosition would return null. Position 1 is the second of the two
        // photos.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(PhotoActivity::class.java.name, AppSession.nextStartedActivity()!!.component!!.className)
    }
}
