/*
 * Describes how one split-order participant's avatar is shown: an optional colour and image, the
 * number of dishes they selected, and their participant id.
 */
package com.redmadrobot.plazius.model.app.split_order

data class SplitOrderAvatarInfo(
    val backgroundColorInt: Int? = null,
    val avatarUrl: String? = null,
    val selectedDishes: Int,
    val participantId: String
) {
    companion object {
        /**
         * Built on first access and then reused: it has no colour, no image and zero dishes.
         */
        val default: SplitOrderAvatarInfo by lazy {
            SplitOrderAvatarInfo(
                backgroundColorInt = null,
                avatarUrl = null,
                selectedDishes = 0,
                participantId = ""
            )
        }
    }
}
