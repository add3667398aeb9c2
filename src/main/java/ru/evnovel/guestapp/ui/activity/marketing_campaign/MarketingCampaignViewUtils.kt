/*
 * Turns an optional campaign end date into the end-date string resource, with the day and full
 * month name, or returns null when there is no date.
 */
package ru.evnovel.guestapp.ui.activity.marketing_campaign

import android.content.Context

import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

fun getMarketingCampaignDatesText(context: Context, date: EvnovelDateTime?): String? {
	return if (date != null) {
		val formattedDate = date.value.toString("dd MMMM")
		context.getString(
			R.string.marketing_campaign_end_date_placeholder,
			formattedDate
		)
	} else {
		null
	}
}
