/*
 * Brief order reference inside a history entry: id, optional number and type, and a closed flag.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import java.io.Serializable

data class OrderHistoryInfo(
	val id: String,
	val number: Int? = null,
	val orderType: OrderHistoryType? = null,
	val isClosed: Boolean
) : Serializable
