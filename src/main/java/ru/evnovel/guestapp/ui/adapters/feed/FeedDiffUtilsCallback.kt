package ru.evnovel.guestapp.ui.adapters.feed

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.feed.HorizontalItems
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

/**
 * Compares two lists of rows of the personal feed. Places, compilations and campaigns match by
 * their ids; any other row (a horizontal band, a title, a banner) matches a row of the same class,
 * since the feed holds at most one band of each kind. Contents are compared with equals, so a band
 * is redrawn only when its own equals tells it changed.
 */
class FeedDiffUtilsCallback(
    private val oldItems: List<DisplayableItem>,
    private val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when {
            oldItem is ShortPlace && newItem is ShortPlace -> oldItem.idAfisha == newItem.idAfisha
            oldItem is ShortCompilation && newItem is ShortCompilation -> oldItem.id == newItem.id
            oldItem is MarketingCampaignFeedDisplayableItem && newItem is MarketingCampaignFeedDisplayableItem ->
                oldItem.marketingCampaign.id == newItem.marketingCampaign.id
            oldItem is HorizontalItems && newItem is HorizontalItems -> oldItem::class == newItem::class
            else -> oldItem::class == newItem::class && oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
