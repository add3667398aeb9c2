/*
 * Titled feed item holding a list of ShortCompilation values, typed NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.compilation.ShortCompilation

data class CompilationsListFeedItem(
    val title: String,
    val shortCompilations: List<ShortCompilation>
) : NotVerticalListFeedItem
