package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Adds a place to the guest's favourites; time is the local time of adding. */
data class FavoritesAddRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("placeAfishaId") val placeAfishaId: String,
    @SerializedName("time") val time: String
)
