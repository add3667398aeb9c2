package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag
import ru.evnovel.guestapp.model.place.Place

/**
 * The full card of a place; all fields default to null and PlaceConverter decides which are
 * required. modified is the time of the last change in epoch millis.
 */
data class NWPlace(
    @SerializedName("idAfisha")
    val idAfisha: Long? = null,

    @SerializedName("idEvnovel")
    val idEvnovel: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("tags")
    val tags: List<NWPlaceTag>? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("lat")
    val lat: Double? = null,

    @SerializedName("lon")
    val lon: Double? = null,

    @SerializedName("openingHours")
    val openingHours: List<NWWorkingHours>? = null,

    @SerializedName("logoUrl")
    val logoUrl: String? = null,

    @SerializedName("state")
    val state: Place.State? = null,

    @SerializedName("contacts")
    val contacts: List<NWContact>? = null,

    @SerializedName("verdict")
    val verdict: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("photos")
    val photos: List<NWPhoto>? = null,

    @SerializedName("modified")
    val modified: Long? = null,

    @SerializedName("shareUrl")
    val shareUrl: String? = null,

    @SerializedName("network")
    val network: NWNetwork? = null,

    @SerializedName("cityId")
    val cityId: Long? = null,

    @SerializedName("rating")
    val rating: Double? = null,

    @SerializedName("coverUrl")
    val coverUrl: String? = null,

    @SerializedName("currency")
    val currency: NWCurrencyInfo? = null,

    @SerializedName("reservationUrl")
    val reservationURL: String? = null
)
