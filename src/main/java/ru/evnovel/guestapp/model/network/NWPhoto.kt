package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName

/**
 * One photo of a place's gallery.
 */
data class NWPhoto(
    @SerializedName("url")
    val url: String? = null
)
