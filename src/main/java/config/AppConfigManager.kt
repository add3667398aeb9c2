/*
 * Answers the app's questions about which features are on and how some screens behave. Every
 * member but one is a yes/no flag, and each implementation decides where the values come from.
 */
package config

/**
 * Feature flags of the build: which features the app offers and how some screens behave.
 */
interface AppConfigManager {
    fun isWalletsAvailable(): Boolean

    fun canSkipEmailValidationOnPayment(): Boolean

    fun isAppDeprecated(): Boolean

    fun isChequeShowPromocodesCarousel(): Boolean

    fun isInviteFriendsEnabled(): Boolean

    fun isInviteToSplitEnabled(): Boolean

    fun hasDistanceLimitAtOldFeed(): Boolean

    fun isUserPermittedPayByCard(): Boolean

    fun mapCarouselShowCheckInButton(): Boolean

    fun isSplitOnPaymentEnabled(): Boolean

    fun isTalvoVioTabEnabled(): Boolean

    fun isSupportInMessengersEnabled(): Boolean

    fun isPromocodesAvailable(): Boolean

    fun isReservationEnabled(): Boolean

    fun isOrganizationServicesPopUpEnabled(): Boolean

    fun showCampaignAllFilialsButton(): Boolean

    fun showConfettiAnimation(): Boolean

    fun showLottieAnimationsForServices(): Boolean

    fun showPinWithOrganizationIcon(): Boolean

    fun showAllPlacesInCarousel(): Boolean

    /**
     * This is the one member that returns data rather than a flag: a mutable list of feature names
     * as strings.
     */
    fun getOrganizationInfoSupportedFeatures(): ArrayList<String>

    fun isRanksEnabled(): Boolean

    fun findMyBonusesEnabled(): Boolean

    fun isGooglePayEnabled(): Boolean

    fun isOnboardingEnabled(): Boolean

    fun showPlaceLogo(): Boolean

    fun showLogoInCampaign(): Boolean

    fun showPublicOfferDocuments(): Boolean
}
