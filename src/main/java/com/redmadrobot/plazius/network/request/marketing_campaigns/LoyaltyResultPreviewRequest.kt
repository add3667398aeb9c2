package com.redmadrobot.plazius.network.request.marketing_campaigns

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWWalletPayment

/** Asks which bonuses the guest would earn if the order were paid the given way. */
data class LoyaltyResultPreviewRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("remittancePlan") val remittancePlan: List<NWWalletPayment>
)
