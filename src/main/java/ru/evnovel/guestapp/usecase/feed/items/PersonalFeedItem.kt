package ru.evnovel.guestapp.usecase.feed.items

/**
 * One block of the personal feed.
 */
interface PersonalFeedItem {

    /**
     * How many elements the block adds to the vertical feed, for the feed size reported to
     * analytics.
     */
    fun getVerticalElementsCount(): Int
}
