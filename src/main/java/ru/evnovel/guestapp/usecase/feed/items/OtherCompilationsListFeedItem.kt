/*
 * Titled list of ShortCompilation values that implements PersonalFeedItem directly.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.compilation.ShortCompilation

data class OtherCompilationsListFeedItem(
    val title: String,
    val shortCompilations: List<ShortCompilation>
) : PersonalFeedItem {
    /**
     * Counts one vertical element per compilation: three give 3, and an empty list gives 0.
     */
    override fun getVerticalElementsCount(): Int = shortCompilations.size
}
