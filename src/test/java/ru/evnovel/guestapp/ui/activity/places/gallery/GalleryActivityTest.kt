package ru.evnovel.guestapp.ui.activity.places.gallery

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    @Test
    fun `the gallery shows the place's photos and a tapped photo opens full screen`() {
        AppSession.returningGuest()
        val photos = listOf(GalleryItem("https://loyalty-app.example/p/1.jpg"), GalleryItem("https://loyalty-app.example/p/2.jpg"))
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, GalleryActivity.getIntent(App.instance, photos)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.gallery_recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        assertEquals(2, recycler.adapter!!.itemCount)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = AppSession.nextStartedActivity()!!
        assertEquals(PhotoActivity::class.java.name, next.component!!.className)
    }
}
