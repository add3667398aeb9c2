/*
 * Push notification about a rank change, carrying the related organization identifier.
 */
package com.redmadrobot.plazius.model.app

class RankChangedPush(alert: String, val organizationId: String) : Push(alert) {

    companion object {
        private const val serialVersionUID = 1L
    }
}
