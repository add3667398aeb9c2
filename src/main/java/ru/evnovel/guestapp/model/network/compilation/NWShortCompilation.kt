package ru.evnovel.guestapp.model.network.compilation

import com.google.gson.annotations.SerializedName

/**
 * A compilation of places as listed in the feed; count is the number of places, views the number
 * of times it was opened.
 */
data class NWShortCompilation(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("coverUrl")
    val coverUrl: String? = null,

    @SerializedName("count")
    val count: Long? = null,

    @SerializedName("views")
    val views: Long? = null,

    @SerializedName("isPromo")
    val isPromo: Boolean? = null
)
