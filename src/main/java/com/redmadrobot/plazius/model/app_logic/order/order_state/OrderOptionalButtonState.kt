/*
 * Two variants without data; as plain classes, separate instances never compare equal.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import java.io.Serializable

sealed class OrderOptionalButtonState : Serializable {
    class Skip : OrderOptionalButtonState()
    class Gone : OrderOptionalButtonState()
}
