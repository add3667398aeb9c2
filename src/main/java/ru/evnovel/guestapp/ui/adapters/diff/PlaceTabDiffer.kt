/*
 * Gives list adapters the item-level comparison for place-tab blocks as a DiffUtil.ItemCallback.
 * It receives the two items directly rather than positions in stored lists, so one instance can
 * serve every update. Its identity rules mirror PlaceTabDiff, and content checks use equals on
 * matched pairs.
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

class PlaceTabDiffer : DiffUtil.ItemCallback<DisplayableItem>() {

    companion object {

        private const val TAG = "PlaceTabDiffer"
    }

    override fun areItemsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean {
        // Blocks without a key match any block of the same type, and titled blocks match when
        // their titles are equal, with ?: false rejecting a new item of another type. For example,
        // an old TitleBlock titled A matches a new TitleBlock titled A, but not a TextBlock titled
        // A.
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
                // Unhandled types are logged under TAG at debug level and reported as different,
                // so they are removed and reinserted rather than updated.
                Logger.tag(TAG).d(IllegalStateException("${oldItem::class} is not implemented in diff utils"))
                false
            }
        }
    }

    /**
     * Only reached for pairs matched above; a false result makes the adapter rebind that row.
     */
    override fun areContentsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean {
        return oldItem == newItem
    }

}
