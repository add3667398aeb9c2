/*
 * Matches old and new campaign-list rows for DiffUtil, holding both lists for the whole
 * comparison. Each identity rule requires both rows to be of the same type. Campaigns are matched
 * by their campaign id, whether the campaign is bare or wrapped in a SmallCardItem.
 */
package ru.evnovel.guestapp.ui.adapters.diff

import androidx.recyclerview.widget.DiffUtil

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.guestapp.model.campaigns.CampaignsEmptyItem
import ru.evnovel.guestapp.model.campaigns.SmallCardItem
import ru.evnovel.guestapp.model.common.ErrorItem
import ru.evnovel.guestapp.model.common.FirstErrorItem
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.ui.model.organization.HorizontalListWithTitleBlock

class CampaignItemDiffUtilsCallback(
    val oldItems: List<DisplayableItem>,
    val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return when {
            oldItem is MarketingCampaignWithOrganization && newItem is MarketingCampaignWithOrganization -> {
                oldItem.marketingCampaign.id == newItem.marketingCampaign.id
            }
            oldItem is SmallCardItem && newItem is SmallCardItem -> {
                oldItem.itemData.marketingCampaign.id == newItem.itemData.marketingCampaign.id
            }

            // These rows carry no key, so any two of one type count as the same row, and a change
            // inside them is then caught by areContentsTheSame and shown as an update. A
            // LoadingItem replaced by an ErrorItem differs in type and becomes a removal plus an
            // insertion.
            oldItem is HorizontalListWithTitleBlock && newItem is HorizontalListWithTitleBlock -> {
                true
            }
            oldItem is ErrorItem && newItem is ErrorItem -> {
                true
            }
            oldItem is LoadingItem && newItem is LoadingItem -> {
                true
            }
            oldItem is FirstErrorItem && newItem is FirstErrorItem -> {
                true
            }
            oldItem is CampaignsEmptyItem && newItem is CampaignsEmptyItem -> {
                true
            }

            else -> false
        }
    }

    /**
     * Relies on the items' equals and is only called for pairs that areItemsTheSame matched.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

}
