/*
 * Carries either an invite link or a failure; both default to null.
 */
package app.split

import com.redmadrobot.plazius.model.app.ShareLink

data class SplitInviteLinkSubjectData(
    val link: ShareLink.SplitOrderInviteLink? = null,
    val exception: Throwable? = null
)
