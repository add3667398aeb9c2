/*
 * Wraps one HistoryOrderInfo in a single data field, keeping it Serializable.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import java.io.Serializable

data class HistoryOrderInfoData(
	val data: HistoryOrderInfo
) : Serializable
