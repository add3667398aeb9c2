/*
 * Turns InformationUrl values into InformationLink subtypes and tells offer links apart from the
 * others. Each known UrlType maps to exactly one subtype, and the url and both version numbers are
 * copied across unchanged.
 */
package app.information

import com.redmadrobot.plazius.model.app.InformationUrl
import com.redmadrobot.evnovel.model.app.UrlType

/**
 * Because this when is the return expression with no else branch, it must cover every UrlType
 * value, so any new value needs its own branch here.
 */
fun InformationUrl.toInformationLink(): InformationLink? {
    return when (type) {
        UrlType.FAQ ->
            InformationLink.Faq(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        // The names differ across this mapping: AGREEMENT becomes UserAgreement,
        // MARKETING_CAMPAIGN_FAQ becomes MarketingCampaign, and PERSONAL becomes
        // PersonalDataAgreement.
        UrlType.AGREEMENT ->
            InformationLink.UserAgreement(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        UrlType.MARKETING_CAMPAIGN_FAQ ->
            InformationLink.MarketingCampaign(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        UrlType.PRIVACY ->
            InformationLink.PrivacyPolicy(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        UrlType.PERSONAL ->
            InformationLink.PersonalDataAgreement(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        UrlType.OFFER_BONUS_CARD ->
            InformationLink.OfferBonusCard(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        UrlType.OFFER_TICKET_DRINK ->
            InformationLink.OfferTicketDrink(url = url, versionMajor = versionMajor, versionMinor = versionMinor)
        // Callers get null here and must skip or handle it.
        UrlType.UNKNOWN -> null
    }
}

/**
 * Returns true only for the two offer types, so a PrivacyPolicy link, for example, gives false.
 */
fun InformationLink.isOfferType(): Boolean {
    return type == InformationLink.LinkType.OFFER_BONUS_CARD || type == InformationLink.LinkType.OFFER_TICKET_DRINK
}
