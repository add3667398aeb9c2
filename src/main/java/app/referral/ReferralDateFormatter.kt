/*
 * Formats the expiration date of a referral's own gift as day, full month name and year in the
 * device locale, and holds the placeholder character that titles swap for a bonus icon.
 */
package app.referral

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import java.text.SimpleDateFormat
import java.util.Locale

object ReferralDateFormatter {
    const val BONUS_PLACEHOLDER = "*"
    val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    fun formatExpirationDate(referral: MarketingCampaignReferral) = findExpirationDate(referral)

    /**
     * Gives null when no gift carries the referral's id or when that gift has no expiration date.
     */
    private fun findExpirationDate(referral: MarketingCampaignReferral): String? =
        referral.gifts.find { it.campaignId == referral.id }?.expirationDate?.value?.toDate()?.let {
            dateFormat.format(it)
        }
}
