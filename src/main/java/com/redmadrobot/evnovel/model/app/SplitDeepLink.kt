package com.redmadrobot.evnovel.model.app

/**
 * Ссылка на разделение тэба
 */
data class SplitDeepLink(
    val inviteToken: String,
    val organizationId: String
) : DeepLink()
