/*
 * Pairs an AvatarMethod with an optional description and a drawable id, which defaults to 0.
 */
package com.redmadrobot.plazius.model.ui_data.profile

import androidx.annotation.DrawableRes
import com.redmadrobot.plazius.model.app.profile.AvatarMethod

data class AvatarTypeData(
    val avatarMethod: AvatarMethod,
    val description: String? = null,
    @DrawableRes
    val drawable: Int = 0
)
