package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag
import ru.evnovel.guestapp.model.place.Place

/**
 * The full card of a place; all fields default to null and PlaceConverter decides which are
 * required. modified is the time of the last change in epoch millis.
 */
data class NWPlace(
    @c_2("idAfisha")
    val idAfisha: Long? = null,

    @c_2("idEvnovel")
    val idEvnovel: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("tags")
    val tags: List<NWPlaceTag>? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("lat")
    val lat: Double? = null,

    @c_2("lon")
    val lon: Double? = null,

    @c_2("openingHours")
    val openingHours: List<NWWorkingHours>? = null,

    @c_2("logoUrl")
    val logoUrl: String? = null,

    @c_2("state")
    val state: Place.State? = null,

    @c_2("contacts")
    val contacts: List<NWContact>? = null,

    @c_2("verdict")
    val verdict: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("photos")
    val photos: List<NWPhoto>? = null,

    @c_2("modified")
    val modified: Long? = null,

    @c_2("shareUrl")
    val shareUrl: String? = null,

    @c_2("network")
    val network: NWNetwork? = null,

    @c_2("cityId")
    val cityId: Long? = null,

    @c_2("rating")
    val rating: Double? = null,

    @c_2("coverUrl")
    val coverUrl: String? = null,

    @c_2("currency")
    val currency: NWCurrencyInfo? = null,

    @c_2("reservationUrl")
    val reservationURL: String? = null
)
