/*
 * Delivery date, optional description and address of an order; Serializable so it can nest inside
 * HistoryOrderInfo.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

data class DeliveryOrderInfo(
	val deliveryDate: EvnovelDateTime,
	val description: String? = null,
	val address: String
) : Serializable
