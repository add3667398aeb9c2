package gift

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The guest's way to the next gift of a stamps campaign: [stampsCollected] of the [stampsTotal]
 * stamps that gift needs, the gift's description and small picture, and the [campaign] itself.
 */
data class GiftProgressItemWithCampaign(
    val stampsCollected: Int,
    val stampsTotal: Int,
    val giftDescription: String,
    val giftImageUrl: String?,
    val campaign: MarketingCampaign
) : DisplayableItem
