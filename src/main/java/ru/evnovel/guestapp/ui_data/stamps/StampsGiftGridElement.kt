package ru.evnovel.guestapp.ui_data.stamps

import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings

/** The gift placed at the stamp that earns it. */
class StampsGiftGridElement(
    val gift: GiftSettings,
    earned: Boolean
) : StampsGridElement(gift.stampsCount, earned)
