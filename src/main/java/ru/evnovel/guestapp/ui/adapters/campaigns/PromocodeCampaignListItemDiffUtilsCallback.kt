package ru.evnovel.guestapp.ui.adapters.campaigns

import androidx.recyclerview.widget.DiffUtil
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem

/**
 * Compares two lists of promo code campaigns: a campaign is the same one when its id is, and
 * unchanged when all its fields (its activation state among them) are equal.
 */
class PromocodeCampaignListItemDiffUtilsCallback(
    private val oldItems: List<PromocodeCampaignListItem>,
    private val newItems: List<PromocodeCampaignListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].marketingCampaign.id == newItems[newItemPosition].marketingCampaign.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
