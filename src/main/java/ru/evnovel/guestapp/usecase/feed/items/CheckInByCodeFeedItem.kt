package ru.evnovel.guestapp.usecase.feed.items

/**
 * The tile that opens check-in by a code for the cashier. It holds no data.
 */
object CheckInByCodeFeedItem : NotVerticalListFeedItem
