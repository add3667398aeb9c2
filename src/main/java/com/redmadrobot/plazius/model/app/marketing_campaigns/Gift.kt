package com.redmadrobot.plazius.model.app.marketing_campaigns

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/**
 * A gift the guest won in a campaign: the gift chosen for the guest, its state and the date it
 * can be received until.
 */
data class Gift(
    val id: String,
    val campaignId: String,
    val status: GiftStatus,
    val chosenGift: GiftDescription,
    val expirationDate: EvnovelDateTime,
    /** The gift setting of the stamp campaign the gift was won by; null for other campaigns. */
    val settingsId: String? = null
) : Serializable, DisplayableItem

/** The state of a won gift. */
enum class GiftStatus {
    /** Waiting to be received at the place. */
    Active,
    /** Already received. */
    Received,
    /** Not received in time. */
    Expired
}
