package com.redmadrobot.plazius.model.app

/** A push that only informs; opening it opens the main screen. */
class InfoPush(alert: String) : Push(alert) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
