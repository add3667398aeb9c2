package com.redmadrobot.plazius.model.app.profile

/** Where a new avatar is taken from. */
enum class AvatarMethod {
    GALLERY,
    CAMERA
}
