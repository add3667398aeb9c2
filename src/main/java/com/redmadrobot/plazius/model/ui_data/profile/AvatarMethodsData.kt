/*
 * Wraps the avatar methods on offer, each as an AvatarTypeData.
 */
package com.redmadrobot.plazius.model.ui_data.profile

data class AvatarMethodsData(
    val list: List<AvatarTypeData>
)
