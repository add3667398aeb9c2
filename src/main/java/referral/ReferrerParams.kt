/*
 * A serializable pair of a referral campaign and a flag for whether the main screen should open.
 */
package referral

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import java.io.Serializable

data class ReferrerParams(
    val shouldOpenMain: Boolean,
    val referralCampaign: MarketingCampaignWithOrganizationSafe
) : Serializable
