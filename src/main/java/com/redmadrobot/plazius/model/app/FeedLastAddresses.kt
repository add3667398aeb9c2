package com.redmadrobot.plazius.model.app

import android.location.Address

/**
 * The last addresses the guest searched the feed by, oldest first (at most three are kept).
 */
data class FeedLastAddresses(
    val lastAddresses: MutableList<Address>
)
