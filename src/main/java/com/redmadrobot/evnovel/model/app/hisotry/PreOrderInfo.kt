/*
 * Pre-order details, which hold only the address.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import java.io.Serializable

data class PreOrderInfo(
	val address: String
) : Serializable
