/*
 * A participant-list entry that holds an expand flag and an invite link, which may be null.
 */
package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.app.ShareLink

data class SplitOrderInviteItem(
    val shouldExpand: Boolean,
    val link: ShareLink.SplitOrderInviteLink?
) : SplitOrderParticipantListItem()
