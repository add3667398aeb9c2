package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.split_order.SplitUserInfo
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.split_order.NWSplitUserInfo

/** Converts a participant of a split order; the id and phone are required. */
object SplitUserInfoConverter {

    /** [currentUserId] marks the participant who is the signed-in guest. */
    fun fromNetwork(source: NWSplitUserInfo, currentUserId: String): SplitUserInfo {
        val id = source.id.getOrDie("user.id")
        return SplitUserInfo(
            id = id,
            name = source.name,
            phone = source.phone.getOrDie("user.phone"),
            imageUrl = source.imageUrl,
            isCurrentUser = id == currentUserId
        )
    }
}
