/*
 * Names kinds of URLs; Gson maps each from the JSON name in its SerializedName.
 */
package com.redmadrobot.evnovel.model.app

import com.google.gson.annotations.SerializedName

enum class UrlType {
    /**
     * UNKNOWN has no SerializedName, so Gson matches it only by its literal name.
     */
    UNKNOWN,
    @SerializedName("agreement")
    AGREEMENT,
    @SerializedName("privacy")
    PRIVACY,
    @SerializedName("personal")
    PERSONAL,
    @SerializedName("faq")
    FAQ,
    @SerializedName("marketingCampaignFaq")
    MARKETING_CAMPAIGN_FAQ,
    @SerializedName("offerBonusCard")
    OFFER_BONUS_CARD,
    @SerializedName("offerTicketDrink")
    OFFER_TICKET_DRINK
}
