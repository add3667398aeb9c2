/*
 * Immutable values for one gift shown inside a group, typed as a DisplayableItem so it can sit in
 * item lists.
 */
package com.redmadrobot.plazius.model.ui_data.gifts

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * Only bonusesAmount is nullable; every other field must be supplied.
 */
data class GiftInGroupItem(val name: String, val giftDescription: String, val bonusesAmount: Int?,
                           val imageUrl: String, val expirationDate: EvnovelDateTime,
                           val count: Int) : DisplayableItem
