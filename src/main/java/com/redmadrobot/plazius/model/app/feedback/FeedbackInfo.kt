package com.redmadrobot.plazius.model.app.feedback

/**
 * What the guest wrote in the feedback form: the message, an email to answer to (null when none
 * was given), the attached pictures and the app's version.
 */
data class FeedbackInfo(
    val message: String,
    val email: String?,
    val images: List<ImageInfo>,
    val appVersion: String
)
