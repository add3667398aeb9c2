/*
 * Models the typed information links, where each subtype fixes its own title or description string
 * resource, link type and sort order. The sealed base takes these as constructor defaults, so a
 * subtype that passes none keeps zero resources and order -1. hasTitle and hasDescription treat a
 * resource id of zero as meaning no text. Each data class carries only the url and the two
 * nullable version numbers.
 */
package app.information

import ru.evnovel.client.R

/**
 * Orders run from 0 to 4 across the titled subtypes, while Faq and MarketingCampaign keep the
 * default -1, so an ascending sort by order would put those two first.
 */
sealed class InformationLink(
    val titleRes: Int = 0,
    val descriptionRes: Int = 0,
    val type: LinkType,
    val order: Int = -1
) {
    enum class LinkType {
        FAQ, USER_AGREEMENT, MARKETING_CAMPAIGN, PRIVACY_POLICY, PERSONAL_DATA_AGREEMENT, OFFER_BONUS_CARD, OFFER_TICKET_DRINK
    }

    abstract val url: String

    val hasTitle: Boolean
        get() = titleRes != 0

    val hasDescription: Boolean
        get() = descriptionRes != 0

    /**
     * Faq sets only a description resource, so hasTitle is false and hasDescription is true.
     */
    data class Faq(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(descriptionRes = R.string.information_url_faq_title, type = LinkType.FAQ)

    data class UserAgreement(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(
        titleRes = R.string.information_url_user_agreement_name,
        type = LinkType.USER_AGREEMENT,
        order = 2
    )

    /**
     * MarketingCampaign passes no resources, so both hasTitle and hasDescription are false and its
     * order stays -1.
     */
    data class MarketingCampaign(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(type = LinkType.MARKETING_CAMPAIGN)

    data class PrivacyPolicy(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(
        titleRes = R.string.information_url_privacy_policy_name,
        type = LinkType.PRIVACY_POLICY,
        order = 1
    )

    data class PersonalDataAgreement(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(
        titleRes = R.string.information_url_personal_data_agreement_name,
        type = LinkType.PERSONAL_DATA_AGREEMENT,
        order = 0
    )

    data class OfferBonusCard(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(
        titleRes = R.string.information_url_offer_bonus_card_name,
        type = LinkType.OFFER_BONUS_CARD,
        order = 3
    )

    data class OfferTicketDrink(
        override val url: String,
        val versionMajor: Long?,
        val versionMinor: Long?
    ) : InformationLink(
        titleRes = R.string.information_url_offer_ticket_drink_name,
        type = LinkType.OFFER_TICKET_DRINK,
        order = 4
    )
}
