/*
 * One history entry: its type, date and organization, plus optional order, rank and sum details,
 * with equality written out by hand.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import java.io.Serializable
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

data class HistoryItem(
	val type: HistoryType,
	val date: EvnovelDateTime,
	val organization: OrganizationHistoryInfo,
	val orderMainInfo: OrderHistoryInfo? = null,
	val rank: RankHistoryInfo? = null,
	val sum: Int? = null
) : Serializable {

	/**
	 * Requires the exact same runtime class, then compares all six fields in turn; two nullable
	 * fields match when both are null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as HistoryItem

		if (type != other.type) return false
		if (date != other.date) return false
		if (organization != other.organization) return false
		if (orderMainInfo != other.orderMainInfo) return false
		if (rank != other.rank) return false
		if (sum != other.sum) return false

		return true
	}

	/**
	 * Folds the fields with the usual 31 multiplier, and null parts add 0, so equal items hash
	 * alike; with every optional field null the result is ((type*31 + date)*31 +
	 * organization)*31^3.
	 */
	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + date.hashCode()
		result = 31 * result + organization.hashCode()
		result = 31 * result + (orderMainInfo?.hashCode() ?: 0)
		result = 31 * result + (rank?.hashCode() ?: 0)
		result = 31 * result + (sum ?: 0)
		return result
	}
}
