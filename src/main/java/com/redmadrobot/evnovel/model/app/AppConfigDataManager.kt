/*
 * Answers the AppConfigManager feature-flag queries from a JSON asset bundled with the app. The
 * asset is parsed once, on the first query, into an AppConfig held by a lazy property, and each
 * override then reads one field of it. Callers need no particular call order, but the first query
 * pays for the asset read and the parsing. A missing or malformed asset shows up as an exception
 * from whichever query runs first. Only the organization-info feature list has a fallback value.
 */
package com.redmadrobot.evnovel.model.app

import android.content.Context

import com.google.gson.Gson
import com.google.gson.stream.JsonReader

import config.AppConfigManager

import java.io.InputStreamReader

class AppConfigDataManager(
    private val context: Context,
    private val gson: Gson,
) : AppConfigManager {

    /**
     * The config loads the first time any override reads it and is then reused. Kotlin's default
     * lazy runs the load under a lock, and if the load throws, nothing is cached, so the next
     * access tries again.
     */
    private val appConfig: AppConfig by lazy { loadAppConfig() }

    // Reads the bundled app_config.json asset
    private fun loadAppConfig(): AppConfig {
        return context.assets
            .open("app_config.json")
            .use { gson.fromJson<AppConfig>(JsonReader(InputStreamReader(it, Charsets.UTF_8)), AppConfig::class.java) }
    }

    override fun isWalletsAvailable() = appConfig.isWalletsAvailable

    override fun canSkipEmailValidationOnPayment(): Boolean {
        return appConfig.canSkipEmailValidationOnPayment
    }

    override fun isAppDeprecated() = appConfig.isAppDeprecated

    override fun isChequeShowPromocodesCarousel(): Boolean {
        return appConfig.isChequeShowPromocodesCarousel
    }

    override fun isInviteFriendsEnabled(): Boolean {
        return appConfig.isInviteFriendsEnabled
    }

    override fun isInviteToSplitEnabled(): Boolean {
        return appConfig.isInviteToSplitEnabled
    }

    override fun hasDistanceLimitAtOldFeed(): Boolean {
        return appConfig.hasDistanceLimitAtOldFeed
    }

    override fun isUserPermittedPayByCard(): Boolean {
        return appConfig.isUserPermittedPayByCard
    }

    override fun mapCarouselShowCheckInButton(): Boolean {
        return appConfig.mapCarouselShowCheckInButton
    }

    override fun isSplitOnPaymentEnabled(): Boolean {
        return appConfig.isSplitOnPaymentEnabled
    }

    override fun isTalvoVioTabEnabled(): Boolean {
        return appConfig.talvoVioTabEnabled
    }

    override fun isSupportInMessengersEnabled(): Boolean {
        return appConfig.isSupportInMessengersEnabled
    }

    override fun isPromocodesAvailable(): Boolean {
        return appConfig.isPromocodesAvailable
    }

    override fun isReservationEnabled(): Boolean {
        return appConfig.reservations_enabled
    }

    override fun isOrganizationServicesPopUpEnabled(): Boolean {
        return appConfig.isOrganizationServicesPopUpEnabled
    }

    override fun showCampaignAllFilialsButton(): Boolean {
        return appConfig.showCampaignAllFilialsButton
    }

    override fun showConfettiAnimation(): Boolean {
        return appConfig.showConfettiAnimation
    }

    override fun showLottieAnimationsForServices(): Boolean {
        return appConfig.showLottieAnimationsForServices
    }

    override fun showPinWithOrganizationIcon(): Boolean {
        return appConfig.showPinWithOrganizationIcon
    }

    override fun showAllPlacesInCarousel(): Boolean {
        return appConfig.shouldShowAllPlacesInCarousel
    }

    override fun getOrganizationInfoSupportedFeatures(): ArrayList<String> {
        // The fallback applies only when the config leaves this list null. An empty list from the
        // config is returned as it is.
        return appConfig.organizationInfoSupportedFeatures
            ?: DEFAULT_ORGANIZATION_INFO_SUPPORTED_FEATURES
    }

    override fun isRanksEnabled(): Boolean {
        return appConfig.isRanksEnabled
    }

    override fun findMyBonusesEnabled(): Boolean {
        return appConfig.findMyBonusesEnabled
    }

    override fun isGooglePayEnabled(): Boolean {
        return appConfig.isGooglePayEnabled
    }

    override fun isOnboardingEnabled(): Boolean {
        return appConfig.isOnboardingEnabled
    }

    override fun showPlaceLogo(): Boolean {
        return appConfig.showPlaceLogo
    }

    override fun showLogoInCampaign(): Boolean {
        return appConfig.showLogoInCampaign
    }

    override fun showPublicOfferDocuments(): Boolean {
        return appConfig.showPublicOfferDocuments
    }

    companion object {
        /**
         * Every caller that reaches the fallback gets this same list instance, so a caller that
         * adds or removes items changes what later calls return.
         */
        private val DEFAULT_ORGANIZATION_INFO_SUPPORTED_FEATURES =
            arrayListOf("preorder", "delivery", "abonement", "vitrina")
    }
}
