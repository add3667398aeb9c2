package com.redmadrobot.plazius.model.app

/** A push asking to rate the visit of the given order. */
class FeedbackPush(alert: String, val orderId: String) : Push(alert) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
