package ru.evnovel.guestapp.ui_data.place

import android.graphics.drawable.Drawable
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup

/*
 * The cards of a place's loyalty tab, with their texts already made for the screen.
 */

/**
 * An abonement card: the abonement, its expiry line, the share of its items still left (0–100)
 * drawn as the ring, and the number of items left as the ring's text.
 */
data class AbonementListItem(
    val abonement: Abonement,
    val date: String,
    val progress: Float,
    val count: String
) : DisplayableItem

/** A coupon card: the coupon, its balance and the line naming its nearest expiry. */
data class CouponListItem(
    val coupon: Coupon,
    val balance: String,
    val date: String
) : DisplayableItem

/** A gift card: the gift, its expiry line, its picture and the text inside its ring. */
data class GiftListItem(
    val gift: Gift,
    val date: String,
    val image: Drawable?,
    val progressPercent: String
) : DisplayableItem

/**
 * A card of several gifts of one kind: the group, the nearest expiry line, the picture of its
 * first gift and that gift's ring text.
 */
data class GiftGroupListItem(
    val giftGroup: GiftGroup,
    val date: String,
    val image: Drawable?,
    val progressPercent: String
) : DisplayableItem

/** The guest's current rank at a place: its name, cashback and the sum that keeps it. */
data class CurrentRankListItem(
    val rankName: String,
    val cashback: String,
    val archiveSum: String
) : DisplayableItem
