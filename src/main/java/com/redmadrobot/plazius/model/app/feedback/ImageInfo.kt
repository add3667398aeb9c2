package com.redmadrobot.plazius.model.app.feedback

import java.io.Serializable

/** An image attached to a feedback message: the file's path and its size in bytes. */
data class ImageInfo(
    val path: String,
    val imageSize: Long
) : Serializable
