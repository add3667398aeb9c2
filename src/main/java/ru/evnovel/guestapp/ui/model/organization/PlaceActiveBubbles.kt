package ru.evnovel.guestapp.ui.model.organization

import com.redmadrobot.plazius.model.app.Coordinates

/*
 * The active bubbles of a place's info tab: each leads somewhere when tapped.
 */

/** Calls the place; it carries every phone number the place lists. */
class PhoneBubble(
    iconId: Int,
    title: String,
    val phoneNumbers: List<String>
) : PlaceActiveBubble(iconId, title)

/** Builds a route to the place's [coordinates] in a maps app. */
class RouteBubble(
    iconId: Int,
    title: String,
    val coordinates: Coordinates
) : PlaceActiveBubble(iconId, title)

/** Opens the place's website at [url]. */
class WebsiteBubble(
    iconId: Int,
    title: String,
    val url: String
) : PlaceActiveBubble(iconId, title)

/** Opens the place's Instagram account [userName]. */
class InstagramBubble(
    iconId: Int,
    title: String,
    val userName: String
) : PlaceActiveBubble(iconId, title)
