/*
 * Immutable feed item that carries only the user's city string.
 */
package ru.evnovel.guestapp.usecase.feed.items

data class UserInfoFeedItem(val city: String) : NotVerticalListFeedItem
