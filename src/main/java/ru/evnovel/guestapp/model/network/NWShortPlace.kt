package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag

/**
 * A place as listed by the server; all fields default to null and ShortPlaceConverter decides
 * which are required.
 */
data class NWShortPlace(
    @c_2("idAfisha")
    val id: Long? = null,

    @c_2("idEvnovel")
    val idpl: String? = null,

    @c_2("network")
    val network: NWNetwork? = null,

    @c_2("cityId")
    val cityId: Long? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("rating")
    val rating: Double? = null,

    @c_2("lat")
    val lat: Double? = null,

    @c_2("lon")
    val lon: Double? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("coverUrl")
    val coverUrl: String? = null,

    @c_2("logoUrl")
    val logoUrl: String? = null,

    @c_2("tags")
    val tags: List<NWPlaceTag>? = null,

    @c_2("currency")
    val currency: NWCurrencyInfo? = null,

    @c_2("verdict")
    val verdict: String? = null,

    @c_2("openingHours")
    val openingHours: List<NWWorkingHours>? = null,

    @c_2("reservationUrl")
    val reservationUrl: String? = null
)
