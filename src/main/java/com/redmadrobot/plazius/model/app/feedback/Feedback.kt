package com.redmadrobot.plazius.model.app.feedback

/**
 * A message to support: its id, how to answer the guest, the device and app it was sent from, the
 * text and the attached images.
 */
data class Feedback(
    val feedbackId: String,
    val phone: String?,
    val email: String?,
    val deviceModel: String,
    val platform: String,
    val platformVersion: String,
    val versionName: String,
    val message: String,
    val images: List<ImageInfo> = emptyList()
)
