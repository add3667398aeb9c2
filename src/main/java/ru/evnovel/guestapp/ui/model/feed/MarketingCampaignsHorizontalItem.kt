/*
 * Horizontal row of marketing campaigns whose equality and hash depend only on the ordered
 * campaign ids of its entries, so the title never affects either.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

data class MarketingCampaignsHorizontalItem(
    val title: String,
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items) {

    /**
     * Returns true only when both lists have the same size and each position on both sides holds a
     * MarketingCampaignFeedDisplayableItem whose campaign id matches, so two empty rows are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MarketingCampaignsHorizontalItem) {
            if (other.items.items.size == items.items.size) {
                for (i in 0 until items.items.size) {
                    val item1 = items.items[i]

                    if (item1 is MarketingCampaignFeedDisplayableItem) {
                        val item2 = other.items.items[i]

                        if (item2 is MarketingCampaignFeedDisplayableItem) {
                            if (item2.marketingCampaign.id != item1.marketingCampaign.id) {
                                return false
                            }
                        } else {
                            return false
                        }
                    } else {
                        // An entry on this side of any other type makes the rows unequal, whatever
                        // the other row holds at that position.
                        return false
                    }
                }

                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Hashes the ordered campaign id list, with null for other entries, so rows that equals
        // accepts get equal hashes; ids [7, 9] and [9, 7] are unequal.
        return items.items.map { (it as? MarketingCampaignFeedDisplayableItem)?.marketingCampaign?.id }.hashCode()
    }
}
