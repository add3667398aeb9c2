/*
 * Compares two snapshots of a place tab's blocks for DiffUtil.calculateDiff, so only changed
 * blocks are rebound. Identity is decided in areItemsTheSame and content in areContentsTheSame
 * through equals. PlaceTabDiffer holds the same identity rules for list adapters, so the two
 * should be edited together.
 */
package ru.evnovel.guestapp.ui.adapters.diff

import androidx.recyclerview.widget.DiffUtil

import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.guestapp.model.AllCampaignsItem
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.model.common.StubItem
import ru.evnovel.guestapp.ui.model.organization.ActiveBubblesBlock
import ru.evnovel.guestapp.ui.model.organization.HorizontalListWithTitleBlock
import ru.evnovel.guestapp.ui.model.organization.InactiveBubblesBlock
import ru.evnovel.guestapp.ui.model.organization.OpenHoursBlock
import ru.evnovel.guestapp.ui.model.organization.ServicesBlock
import ru.evnovel.guestapp.ui.model.organization.TextBlock
import ru.evnovel.guestapp.ui.model.organization.TitleBlock

import logging.Logger

class PlaceTabDiff(
    val oldItems: List<DisplayableItem>,
    val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    companion object {

        /**
         * Tag for the debug log written when a row type has no identity rule.
         */
        private const val TAG = "PlaceTabDiff"
    }

    override fun getOldListSize(): Int = oldItems.count()

    override fun getNewListSize(): Int = newItems.count()

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]
        return newItem == oldItem
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Section blocks and the wallet, campaigns, stub and loading rows match on type alone, so
        // if a list held two ServicesBlock rows, any old one would pair with any new one. Text,
        // title and horizontal-list blocks match by title. A TextBlock whose title changes is
        // treated as a new row, removed and inserted, while a change elsewhere in it is matched
        // and rebound.
        return when (oldItem) {
            is ServicesBlock -> {
                newItem is ServicesBlock
            }
            is ActiveBubblesBlock -> {
                newItem is ActiveBubblesBlock
            }
            is OpenHoursBlock -> {
                newItem is OpenHoursBlock
            }
            is InactiveBubblesBlock -> {
                newItem is InactiveBubblesBlock
            }
            is TextBlock -> {
                (newItem as? TextBlock)?.let { newTextBlock ->
                    oldItem.title == newTextBlock.title
                } ?: false
            }
            is TitleBlock -> {
                (newItem as? TitleBlock)?.let { newTitleBlock ->
                    oldItem.title == newTitleBlock.title
                } ?: false
            }
            is HorizontalListWithTitleBlock -> {
                (newItem as? HorizontalListWithTitleBlock)?.let { newHorizontalListWithTitleBlock ->
                    oldItem.title == newHorizontalListWithTitleBlock.title
                } ?: false
            }
            is WalletListItem -> newItem is WalletListItem
            is AllCampaignsItem -> newItem is AllCampaignsItem
            is StubItem -> newItem is StubItem
            is LoadingItem -> newItem is LoadingItem
            else -> {
                // An unknown type is logged, not thrown, and never matches anything, so it is
                // redrawn as a removal plus an insertion on every update.
                Logger.tag(TAG).d(IllegalStateException("${oldItem::class} is not implemented in diff utils"))
                false
            }
        }
    }
}
