package ru.evnovel.guestapp.ui.producer

import android.graphics.drawable.Drawable
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.ui_data.place.GiftListItem

/*
 * The card of one of the guest's gifts at a place.
 */

private const val EXPIRATION_DATE_PATTERN = "dd.MM.yy"

/** The gift's card: its expiry line ("Valid until 01.02.24"), its picture and its ring's text. */
fun Gift.toGiftListItem(resourceManager: ResourceManager): GiftListItem = GiftListItem(
    gift = this,
    date = resourceManager.getString(
        R.string.place_tab_loyalty_gift_time,
        expirationDate.value.toString(EXPIRATION_DATE_PATTERN)
    ),
    image = getGiftImage(resourceManager),
    progressPercent = getProgressPercent()
)

/** The picture inside the gift's ring: bonuses for a bonus gift, a present for any other. */
fun Gift.getGiftImage(resourceManager: ResourceManager): Drawable? =
    resourceManager.getDrawable(
        if (bonusAmount != null) R.drawable.ic_applied_campaign_bonus else R.drawable.ic_applied_campaign_gift
    )

/** The text inside the gift's ring: none, a gift has no progress to count (its picture fills the ring). */
fun Gift.getProgressPercent(): String = ""
