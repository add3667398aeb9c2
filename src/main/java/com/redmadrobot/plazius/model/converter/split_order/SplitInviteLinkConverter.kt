package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitInviteLink

/** Converts the link that invites friends into a split order; the link is required. */
object SplitInviteLinkConverter {

    fun fromNetwork(source: NWSplitInviteLink): ShareLink.SplitOrderInviteLink =
        ShareLink.SplitOrderInviteLink(
            link = source.link.getOrDie("link"),
            message = source.message.orEmpty()
        )
}
