package com.redmadrobot.plazius.model.app.marketing_campaigns

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/**
 * Several won gifts of one gift setting ([settingsId]) of a stamp campaign, shown as one card
 * that opens the list of its [gifts].
 */
data class GiftGroup(
    val settingsId: String,
    val gifts: List<Gift>
) : Serializable, DisplayableItem
