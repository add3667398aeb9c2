package com.redmadrobot.evnovel.model.app

import com.google.gson.annotations.SerializedName

/**
 * Feature flags of this build, read from the bundled app_config.json. A flag missing from the file
 * is off.
 */
data class AppConfig(
    @SerializedName("isWalletsAvailable")
    val isWalletsAvailable: Boolean = false,

    @SerializedName("canSkipEmailValidationOnPayment")
    val canSkipEmailValidationOnPayment: Boolean = false,

    @SerializedName("isAppDeprecated")
    val isAppDeprecated: Boolean = false,

    @SerializedName("isChequeShowPromocodesCarousel")
    val isChequeShowPromocodesCarousel: Boolean = false,

    @SerializedName("isInviteFriendsEnabled")
    val isInviteFriendsEnabled: Boolean = false,

    @SerializedName("isInviteToSplitEnabled")
    val isInviteToSplitEnabled: Boolean = false,

    @SerializedName("hasDistanceLimitAtOldFeed")
    val hasDistanceLimitAtOldFeed: Boolean = false,

    @SerializedName("isUserPermittedPayByCard")
    val isUserPermittedPayByCard: Boolean = false,

    @SerializedName("mapCarouselShowCheckInButton")
    val mapCarouselShowCheckInButton: Boolean = false,

    @SerializedName("isSplitOnPaymentEnabled")
    val isSplitOnPaymentEnabled: Boolean = false,

    @SerializedName("talvoVioTabEnabled")
    val talvoVioTabEnabled: Boolean = false,

    @SerializedName("isSupportInMessengersEnabled")
    val isSupportInMessengersEnabled: Boolean = false,

    @SerializedName("isPromocodesAvailable")
    val isPromocodesAvailable: Boolean = false,

    @SerializedName("reservations_enabled")
    val reservations_enabled: Boolean = false,

    @SerializedName("isOrganizationServicesPopUpEnabled")
    val isOrganizationServicesPopUpEnabled: Boolean = false,

    @SerializedName("showCampaignAllFilialsButton")
    val showCampaignAllFilialsButton: Boolean = false,

    @SerializedName("showConfettiAnimation")
    val showConfettiAnimation: Boolean = false,

    @SerializedName("showLottieAnimationsForServices")
    val showLottieAnimationsForServices: Boolean = false,

    @SerializedName("showPinWithOrganizationIcon")
    val showPinWithOrganizationIcon: Boolean = false,

    @SerializedName("shouldShowAllPlacesInCarousel")
    val shouldShowAllPlacesInCarousel: Boolean = false,

    @SerializedName("organizationInfoSupportedFeatures")
    val organizationInfoSupportedFeatures: ArrayList<String>? = null,

    @SerializedName("isRanksEnabled")
    val isRanksEnabled: Boolean = false,

    @SerializedName("findMyBonusesEnabled")
    val findMyBonusesEnabled: Boolean = false,

    @SerializedName("isGooglePayEnabled")
    val isGooglePayEnabled: Boolean = false,

    @SerializedName("isOnboardingEnabled")
    val isOnboardingEnabled: Boolean = false,

    @SerializedName("showPlaceLogo")
    val showPlaceLogo: Boolean = false,

    @SerializedName("showLogoInCampaign")
    val showLogoInCampaign: Boolean = false,

    @SerializedName("showPublicOfferDocuments")
    val showPublicOfferDocuments: Boolean = false
)
