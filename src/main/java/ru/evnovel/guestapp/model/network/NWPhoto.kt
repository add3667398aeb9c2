package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * One photo of a place's gallery.
 */
data class NWPhoto(
    @c_2("url")
    val url: String? = null
)
