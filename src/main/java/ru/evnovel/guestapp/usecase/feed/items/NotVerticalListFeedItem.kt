package ru.evnovel.guestapp.usecase.feed.items

/**
 * A feed block that is not a vertical list: it takes one place in the feed whatever it holds.
 */
interface NotVerticalListFeedItem : PersonalFeedItem {

    override fun getVerticalElementsCount(): Int = 1
}
