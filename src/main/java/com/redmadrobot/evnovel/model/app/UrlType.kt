package com.redmadrobot.evnovel.model.app

import com.google.gson.annotations.SerializedName as c_2

enum class UrlType {
    /**
     * Only entry without an annotation value; declared first, so its ordinal is zero.
     */
    UNKNOWN,
    @c_2("agreement")
    AGREEMENT,
    @c_2("privacy")
    PRIVACY,
    @c_2("personal")
    PERSONAL,
    @c_2("faq")
    FAQ,
    @c_2("marketingCampaignFaq")
    MARKETING_CAMPAIGN_FAQ,
    @c_2("offerBonusCard")
    OFFER_BONUS_CARD,
    @c_2("offerTicketDrink")
    OFFER_TICKET_DRINK
}
