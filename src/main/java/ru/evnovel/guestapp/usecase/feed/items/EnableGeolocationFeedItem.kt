package ru.evnovel.guestapp.usecase.feed.items

/**
 * The tile that asks the user to turn on geolocation. It holds no data.
 */
object EnableGeolocationFeedItem : NotVerticalListFeedItem
