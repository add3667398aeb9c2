/*
 * Unwraps the response's data and then its campaigns list through getOrDie, labelling each with
 * the field's name. It then maps every campaign with PromocodeCampaignConverter.fromNetwork.
 */
package ru.evnovel.guestapp.model.converter.promocode

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.base.NWDataResponse
import com.redmadrobot.plazius.model.network.promocode.NWPromocodeCampaignsListData

object PromocodeCampaignsListDataConverter {

    fun fromNetwork(source: NWDataResponse<NWPromocodeCampaignsListData>): List<PromocodeCampaign> {
        return source
            .data.getOrDie("NWPromocodeCampaignsListData")
            .campaigns.getOrDie("NWPromocodeCampaignsListData.campaigns")
            .map(PromocodeCampaignConverter::fromNetwork)
    }

}
