/*
 * Holds the organization's display data: the name is required, while the address and logo URL may
 * be null.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import java.io.Serializable

data class OrganizationState(
        val name: String,
        val address: String?,
        val logoUrl: String?
) : Serializable
