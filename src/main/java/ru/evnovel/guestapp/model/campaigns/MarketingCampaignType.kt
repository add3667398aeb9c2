package ru.evnovel.guestapp.model.campaigns

import com.google.gson.annotations.SerializedName as c_2

/**
 * Annotated strings differ from constant names (STAMPS_CAMPAIGN carries "stampCampaign"), so
 * renaming a constant keeps its string.
 */
enum class MarketingCampaignType {
    @c_2("orderCampaign")
    ORDER_CAMPAIGN,

    @c_2("referralCampaign")
    REFERRAL_CAMPAIGN,

    @c_2("stampCampaign")
    STAMPS_CAMPAIGN,

    @c_2("informationCampaign")
    INFORMATION_CAMPAIGN;
}
