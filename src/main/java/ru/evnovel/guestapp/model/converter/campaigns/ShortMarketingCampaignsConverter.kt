package ru.evnovel.guestapp.model.converter.campaigns

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.campaigns.ActivatableCampaignDescriptor
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign
import ru.evnovel.guestapp.model.network.campaign.NWShortMarketingCampaign

object ShortMarketingCampaignsConverter {

    /**
     * Id and name are required. A campaign gets an activation descriptor only when the server
     * says whether it is activated; without isActivated it is an ordinary campaign.
     */
    fun fromNetwork(source: NWShortMarketingCampaign): ShortMarketingCampaign = ShortMarketingCampaign(
        id = source.id.getOrDie("NWShortMarketingCampaign.id"),
        name = source.name.getOrDie("NWShortMarketingCampaign.name"),
        description = source.description,
        imageUrl = source.imageUrl,
        type = source.type,
        from = source.from,
        to = source.to,
        activatableCampaignDescriptor = source.isActivated?.let { ActivatableCampaignDescriptor(it) }
    )
}
