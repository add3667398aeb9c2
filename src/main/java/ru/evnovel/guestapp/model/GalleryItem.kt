package ru.evnovel.guestapp.model

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/** One photo of a place's gallery. */
data class GalleryItem(
    val url: String
) : DisplayableItem, Serializable
