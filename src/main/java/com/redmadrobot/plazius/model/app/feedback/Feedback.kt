package com.redmadrobot.plazius.model.app.feedback

/**
 * A feedback message as it is sent to the service: the form's content with the guest's phone and
 * the device and app it was written on. [feedbackId] names the message and its attachments.
 */
data class Feedback(
    val feedbackId: String,
    val phone: String,
    val email: String?,
    val deviceModel: String,
    val platform: String,
    val platformVersion: String,
    val versionName: String,
    val message: String,
    val images: List<ImageInfo>
)
