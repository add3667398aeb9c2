package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.campaign.NWGift

/**
 * The gifts a guest holds at a place.
 */
data class NWGiftList(
    @SerializedName("gifts")
    val gifts: List<NWGift> = emptyList()
)
