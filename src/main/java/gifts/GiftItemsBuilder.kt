package gifts

import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import gift.GiftProgressItemWithCampaign

/**
 * Builds the items of a place's gift section: the guest's gifts, then the way to the next gift of
 * each stamps campaign.
 */
object GiftItemsBuilder {

    /**
     * Gifts of one kind (same settingsId) are joined into a [GiftGroup] when there are several of
     * them, a lone gift stays a [Gift]; then, for each stamps campaign, one
     * [GiftProgressItemWithCampaign] for the nearest gift the guest has not enough stamps for.
     */
    fun buildGiftItems(gifts: List<Gift>, campaigns: List<MarketingCampaign>): List<DisplayableItem> =
        arrayListOf<DisplayableItem>().apply {
            addAll(buildGifts(gifts))
            addAll(buildProgressItems(campaigns))
        }

    private fun buildGifts(gifts: List<Gift>): List<DisplayableItem> =
        gifts.groupBy { it.settingsId }.map { (settingsId, groupedGifts) ->
            if (groupedGifts.size == 1) {
                groupedGifts.first()
            } else {
                GiftGroup(settingsId, groupedGifts.sortedBy { it.expirationDate.value })
            }
        }

    private fun buildProgressItems(campaigns: List<MarketingCampaign>): List<GiftProgressItemWithCampaign> =
        campaigns.filterIsInstance<MarketingCampaignStamp>().mapNotNull { stamp ->
            val userProgress = stamp.descriptor.userProgress
            // Gifts already reached are left out; once every gift is reached there is no item.
            stamp.descriptor.giftSettings
                .filter { userProgress.stampCount < it.stampsCount }
                .minByOrNull { it.stampsCount }
                ?.let {
                    GiftProgressItemWithCampaign(
                        userProgress.stampCount,
                        it.stampsCount,
                        it.giftDescription.giftDescription,
                        it.giftDescription.smallImageUrl,
                        stamp
                    )
                }
        }
}
