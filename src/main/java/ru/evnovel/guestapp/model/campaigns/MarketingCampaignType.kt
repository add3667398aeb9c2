/*
 * Marketing campaign kinds; Gson reads and writes each constant by its SerializedName string
 * rather than the constant name.
 */
package ru.evnovel.guestapp.model.campaigns

import com.google.gson.annotations.SerializedName

enum class MarketingCampaignType {
    @SerializedName("orderCampaign")
    ORDER_CAMPAIGN,

    @SerializedName("referralCampaign")
    REFERRAL_CAMPAIGN,

    @SerializedName("stampCampaign")
    STAMPS_CAMPAIGN,

    @SerializedName("informationCampaign")
    INFORMATION_CAMPAIGN;
}
