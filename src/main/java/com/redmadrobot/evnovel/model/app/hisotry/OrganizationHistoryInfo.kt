/*
 * Organization shown in a history entry: id, name, currency, optional address and phone, and an
 * optional logo URL.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.common.Url
import java.io.Serializable

data class OrganizationHistoryInfo(
	val id: String,
	val name: String,
	val currency: CurrencyInfo,
	val address: String?,
	val phone: String?,
	val logoImageUrl: Url? = null
) : Serializable
