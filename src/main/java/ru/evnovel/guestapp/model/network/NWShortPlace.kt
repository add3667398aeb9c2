package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import ru.evnovel.guestapp.model.network.tag.NWPlaceTag

/**
 * A place as listed by the server; all fields default to null and ShortPlaceConverter decides
 * which are required.
 */
data class NWShortPlace(
    @SerializedName("idAfisha")
    val id: Long? = null,

    @SerializedName("idEvnovel")
    val idpl: String? = null,

    @SerializedName("network")
    val network: NWNetwork? = null,

    @SerializedName("cityId")
    val cityId: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("rating")
    val rating: Double? = null,

    @SerializedName("lat")
    val lat: Double? = null,

    @SerializedName("lon")
    val lon: Double? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("coverUrl")
    val coverUrl: String? = null,

    @SerializedName("logoUrl")
    val logoUrl: String? = null,

    @SerializedName("tags")
    val tags: List<NWPlaceTag>? = null,

    @SerializedName("currency")
    val currency: NWCurrencyInfo? = null,

    @SerializedName("verdict")
    val verdict: String? = null,

    @SerializedName("openingHours")
    val openingHours: List<NWWorkingHours>? = null,

    @SerializedName("reservationUrl")
    val reservationUrl: String? = null
)
