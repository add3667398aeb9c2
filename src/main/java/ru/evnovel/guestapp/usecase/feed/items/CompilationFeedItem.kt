/*
 * Feed item wrapping a single ShortCompilation, typed as NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import ru.evnovel.guestapp.model.compilation.ShortCompilation

data class CompilationFeedItem(
    val shortCompilation: ShortCompilation
) : NotVerticalListFeedItem
