package ru.evnovel.guestapp.model.converter

import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.network.NWContact
import ru.evnovel.guestapp.model.network.NWNetwork
import ru.evnovel.guestapp.model.network.NWPlace
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.NWWorkingHours
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag
import ru.evnovel.guestapp.model.network.tag.NWPlaceTagGroup
import ru.evnovel.guestapp.model.place.Contact
import ru.evnovel.guestapp.model.tag.PlaceTag

@RunWith(RobolectricTestRunner::class)
class PlaceConvertersTest {

    @Before
    fun initFirebase() {
        // Dropped records are reported to Crashlytics, which needs the app's FirebaseApp.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(
                RuntimeEnvironment.getApplication(),
                FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000000").setApiKey("AIzaLocalPlaceholderKeyForTestsOnly0000").setProjectId("guest-app-local").build()
            )
        }
    }

    private val shortPlace = NWShortPlace(
        id = 7, idpl = "org-7", name = "Cafe", lat = 55.7, lon = 37.6, address = "Main st. 1",
        tags = listOf(NWPlaceTag(id = 1, name = "Grill", type = PlaceTag.Type.KITCHEN, weight = 5)),
        currency = NWCurrencyInfo(currencyName = "RUB", symbol = "₽"),
        openingHours = listOf(NWWorkingHours(dayOfWeek = 0, allDay = true))
    )

    @Test
    fun `a listed place keeps its ids, tags, currency and hours`() {
        val place = ShortPlaceConverter.fromNetwork(shortPlace)
        assertEquals(7L, place.idAfisha)
        assertEquals("org-7", place.idEvnovel)
        assertEquals(55.7, place.coordinates.lat, 0.0)
        assertEquals(PlaceTag.Type.KITCHEN, place.tags.getValue(1).type)
        assertEquals("RUB", place.currency?.currencyName)
        assertEquals(100, place.currency?.centsCount)
        assertTrue(place.workingHours!!.single().allDay)
        assertFalse(place.workingHours!!.single().closed)
        assertFalse(place.isFavorite)
    }

    @Test
    fun `a bad tag, network or currency is dropped but the place stays`() {
        val place = ShortPlaceConverter.fromNetwork(shortPlace.copy(
            tags = listOf(NWPlaceTag(id = 1, name = "Grill"), NWPlaceTag(id = 2, name = "Bar", weight = 1)),
            network = NWNetwork(id = "n1"),
            currency = NWCurrencyInfo(symbol = "₽")
        ))
        assertTrue(place.tags.isEmpty())
        assertNull(place.network)
        assertNull(place.currency)
    }

    @Test(expected = XException.ConvertException::class)
    fun `a place without coordinates fails`() {
        ShortPlaceConverter.fromNetwork(shortPlace.copy(lat = null))
    }

    @Test
    fun `no list gives no places`() {
        assertEquals(emptyList<Any>(), ShortPlaceConverter.fromNetwork(null as List<NWShortPlace>?))
    }

    @Test
    fun `a place card maps its contacts by type and its network`() {
        val place = PlaceConverter.fromNetwork(NWPlace(
            idAfisha = 3, name = "Bistro", address = "Side st. 2", lat = 1.0, lon = 2.0,
            contacts = listOf(NWContact("phone", "+70000000000"), NWContact("Instagram", "bistro")),
            network = NWNetwork(id = "n1", name = "Chain")
        ))
        assertEquals(listOf(Contact.Phone("+70000000000"), Contact.Instagram("bistro")), place.contacts)
        assertEquals("Chain", place.network?.name)
        assertTrue(place.tags.isEmpty())
    }

    @Test
    fun `tags default their type, groups their weight, and the last duplicate wins`() {
        val tags = PlaceTagsConverter.fromNetwork(listOf(
            NWPlaceTag(id = 3, name = "A", weight = 1),
            NWPlaceTag(id = 3, name = "B", type = PlaceTag.Type.METRO, weight = 2)
        ))
        assertEquals("B", tags.getValue(3).name)
        assertEquals(PlaceTag.Type.OTHER, PlaceTagsConverter.fromNetwork(NWPlaceTag(id = 1, name = "A", weight = 0)).type)
        val group = PlaceTagsConverter.fromNetwork(NWPlaceTagGroup(id = 9, name = "Price"))
        assertEquals(0, group.weight)
        assertNull(group.tags)
    }
}
