package ru.evnovel.guestapp.ui_data.place

import android.graphics.drawable.Drawable
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A row of an "about" screen (bonuses, coupons, ranks): an icon, a short [title] and the
 * [description] that explains it.
 */
data class PlaceAboutListItem(
    val image: Drawable?,
    val title: String,
    val description: String
) : DisplayableItem
