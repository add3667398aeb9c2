package com.redmadrobot.plazius.model.app.marketing_campaigns

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/**
 * Several gifts of one kind ([settingsId]) the guest holds at a place, shown as one card; the
 * [gifts] come nearest expiry first.
 */
data class GiftGroup(
    val settingsId: String?,
    val gifts: List<Gift>
) : Serializable, DisplayableItem
