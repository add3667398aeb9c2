package ru.evnovel.guestapp.utils

import androidx.annotation.DrawableRes
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.tag.PlaceTag

/** The icon a place shows in lists until its cover image is loaded. */
class PlaceIcon(@DrawableRes val iconRes: Int)

/**
 * The icon for a place with these tags (keyed by tag id). No tag carries an icon of its own, so
 * every place gets the common no-photo icon.
 */
fun Map<Int, PlaceTag>.getPlaceIcon(): PlaceIcon = PlaceIcon(R.drawable.ic_no_photo_with_background)
