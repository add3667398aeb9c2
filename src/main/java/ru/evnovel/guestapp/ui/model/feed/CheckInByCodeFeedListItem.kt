package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The feed row, or the tile of the check-in band, that offers to check in by a code from the bill.
 * It carries no data, so one instance serves every feed.
 */
object CheckInByCodeFeedListItem : DisplayableItem
