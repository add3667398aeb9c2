package delegates

import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftDescription
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The top of a gift group screen: the gift the group is made of, the place it is received at and
 * how many such gifts the guest holds.
 */
data class GiftGroupHeaderItem(
    val gift: GiftDescription,
    val organizationName: String,
    val count: Int
) : DisplayableItem
