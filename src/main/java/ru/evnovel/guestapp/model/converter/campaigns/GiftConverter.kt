package ru.evnovel.guestapp.model.converter.campaigns

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.model.network.campaign.NWGift

/**
 * This class provides some function to convert network model to application model.
 */
object GiftConverter {

    /**
     * This function convert nullable data model [NWGift] to non-nullable data [Gift].
     */
    private fun convert(gift: NWGift): Gift = Gift(
        id = gift.id.getOrDie("NWGift.id").toLong(),
        settingsId = gift.settingsId.getOrDie("NWGift.settingsId"),
        name = gift.name.getOrDie("NWGift.name"),
        description = gift.description.getOrDie("NWGift.description"),
        imageUrl = gift.imageUrl.getOrDie("NWGift.imageUrl"),
        smallImageUrl = gift.smallImageUrl.getOrDie("NWGift.smallImageUrl"),
        expirationDate = gift.expirationDate.getOrDie("NWGift.expirationDate"),
        bonusAmount = gift.bonusAmount
    )

    /**
     * This function convert list of nullable data model [NWGift] to list of non-nullable data [Gift].
     */
    fun fromNetwork(list: List<NWGift?>?): List<Gift> =
        list?.mapNotNull { it?.let { convert(it) } }.orEmpty()
}
