package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Тип маркетинговой акции
 */
enum class MarketingCampaignType {
    /**
     * Маркетинговая фкция
     */
    @c_2("1") MARKETING_CAMPAIGN,

    /**
     * Копия купленной акции
     */
    @c_2("2") COPY_OF_PURCHASED_PROMOTION,

    /**
     * Маркетиновая акция, которую можно купить
     */
    @c_2("3") MARKETING_CAMPAIGN_WHICH_CAN_BE_BOUGHT
}
