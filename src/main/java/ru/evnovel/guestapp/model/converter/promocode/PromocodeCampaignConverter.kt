/*
 * Builds a promo code campaign from the server answer by reusing the short campaign converter for
 * the campaign and pairing it with the place's name and logo.
 */
package ru.evnovel.guestapp.model.converter.promocode

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.promocode.NWPromocodeCampaign
import ru.evnovel.guestapp.model.converter.campaigns.ShortMarketingCampaignsConverter

/**
 * A missing id or name inside the nested campaign fails this whole conversion too, just as a
 * missing campaign or place name does.
 */
object PromocodeCampaignConverter {

    /** The campaign and the place's name are required; the logo is optional. */
    fun fromNetwork(source: NWPromocodeCampaign): PromocodeCampaign = PromocodeCampaign(
        marketingCampaign = ShortMarketingCampaignsConverter.fromNetwork(
            source.campaign.getOrDie("NWPromocodeCampaign.campaign")
        ),
        place = PromocodeCampaignPlaceInfo(
            name = source.organizationName.getOrDie("NWPromocodeCampaign.organizationName"),
            logoUrl = source.organizationLogoUrl
        )
    )
}
