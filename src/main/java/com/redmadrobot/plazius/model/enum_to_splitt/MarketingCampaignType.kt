package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Тип маркетинговой акции
 */
enum class MarketingCampaignType {
    /**
     * Маркетинговая фкция
     */
    @SerializedName("1") MARKETING_CAMPAIGN,

    /**
     * Копия купленной акции
     */
    @SerializedName("2") COPY_OF_PURCHASED_PROMOTION,

    /**
     * Маркетиновая акция, которую можно купить
     */
    @SerializedName("3") MARKETING_CAMPAIGN_WHICH_CAN_BE_BOUGHT
}
