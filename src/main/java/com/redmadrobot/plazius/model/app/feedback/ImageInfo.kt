package com.redmadrobot.plazius.model.app.feedback

import java.io.Serializable

/**
 * A picture attached to a feedback message: its file and the file's size in bytes.
 */
data class ImageInfo(
    val path: String,
    val imageSize: Long
) : Serializable
