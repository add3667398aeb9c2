/*
 * Displayable feed entry that holds only a title string.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class FeedStubListItem(
    val title: String
) : DisplayableItem
