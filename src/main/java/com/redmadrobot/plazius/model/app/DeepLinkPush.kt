package com.redmadrobot.plazius.model.app

/** A push that carries a deep link to open. */
class DeepLinkPush(alert: String, val deepLink: DeepLink) : Push(alert) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
