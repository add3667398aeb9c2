/*
 * Holds one participant-list row: its title, avatar data and whether the row is enabled.
 */
package com.redmadrobot.plazius.model.app.split_order

data class SplitOrderParticipantItem(
        val titleInfo: TitleInfo,
        val avatarInfo: SplitOrderAvatarInfo,
        val isEnabled: Boolean
) : SplitOrderParticipantListItem() {

    /**
     * The subclass tells whether the nullable title holds a name or a phone number.
     */
    sealed class TitleInfo {
        abstract val title: String?

        data class Name(override val title: String?) : TitleInfo()
        data class Phone(override val title: String?) : TitleInfo()
    }
}
