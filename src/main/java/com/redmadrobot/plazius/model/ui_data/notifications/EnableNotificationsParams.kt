/*
 * Serializable holder of an organization name, an organization id and an order id used for
 * enabling notifications.
 */
package com.redmadrobot.plazius.model.ui_data.notifications

import com.redmadrobot.plazius.model.app.OrganizationInfo
import java.io.Serializable

data class EnableNotificationsParams(val organizationName: String, val organizationId: String,
                                     val orderId: String) : Serializable {
    /**
     * Null inputs become empty strings, so a null info leaves both name and id empty.
     */
    constructor(info: OrganizationInfo?, orderId: String?)
            : this(info?.name ?: "", info?.id ?: "", orderId ?: "")
}
