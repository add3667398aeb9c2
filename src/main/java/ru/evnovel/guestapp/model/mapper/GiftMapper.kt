package ru.evnovel.guestapp.model.mapper

import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftDescription
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftStatus
import ru.evnovel.guestapp.core.model.gift.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift as OldGift

/**
 * The gift as the gift screen takes it: a gift the guest holds is active, its settings id stands
 * for the campaign, and a bonus gift carries its bonus amount.
 */
fun Gift.toOldGift(): OldGift = OldGift(
    id = id.toString(),
    campaignId = settingsId,
    status = GiftStatus.Active,
    chosenGift = GiftDescription(
        giftDescription = description,
        imageUrl = imageUrl,
        smallImageUrl = smallImageUrl,
        bonus = bonusAmount?.let { GiftDescription.Bonus(it) }
    ),
    expirationDate = expirationDate
)
