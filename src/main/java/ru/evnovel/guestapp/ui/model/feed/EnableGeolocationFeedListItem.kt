package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The feed row asking the guest to turn geolocation on, shown while the app has no location.
 */
object EnableGeolocationFeedListItem : DisplayableItem
