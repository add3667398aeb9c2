package com.redmadrobot.plazius.model.app

/**
 * Ссылка на разделение тэба
 */
data class SplitDeepLink(
    val inviteToken: String,
    val organizationId: String
) : DeepLink()
