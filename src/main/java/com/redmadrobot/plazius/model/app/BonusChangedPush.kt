/*
 * Push that carries an alert text and the id of the organization it concerns.
 */
package com.redmadrobot.plazius.model.app

class BonusChangedPush (alert: String, val organizationId: String): Push(alert) {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

}
