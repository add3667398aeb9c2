/*
 * Serializable arguments of the applied campaigns screen. The properties in the body are
 * getter-only aliases of constructor fields, so they have no backing field, hold no serialized
 * state and always reflect the constructor values.
 */
package app.validation

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.loyalty.MarketingCampaignNotification
import java.io.Serializable

/** What the applied campaigns screen of an order shows: the title, the campaigns and the policies. */
data class OrderAppliedCampaignsParams(
    val title: String,
    val notifications: List<MarketingCampaignNotification>,
    val organization: OrganizationInfo,
    val organizationPolicy: String?,
    val campaignsPolicy: String?,
    val availableCampaigns: String?,
    val orderId: String
) : Serializable {

    val campaigns: List<MarketingCampaignNotification>
        get() = notifications

    val organizationInfo: OrganizationInfo
        get() = organization

    val organizationName: String
        get() = organization.name

    /**
     * Returns campaignsPolicy; organizationPolicy has no alias here.
     */
    val policy: String?
        get() = campaignsPolicy

    val availableCampaignsPolicy: String?
        get() = availableCampaigns
}
