/*
 * Declares the app's general settings contract: current and predicted city, major/minor versions
 * of documents, one-time hint and coach flags, counters, permission flags, and a cached set of
 * organization map entries with its cache date. Most members are synchronous getter/setter pairs
 * on simple values, while map data and old-cache cleanup return RxJava types.
 */
package com.redmadrobot.plazius.model.storage

import android.location.Address
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfoData
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app_logic.order.RateInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.joda.time.DateTime

interface CommonStorage {
    /**
     * Nullable, while getCurrentCityId returns a plain Int, so the id getter must yield some value
     * even when no city is stored.
     */
    fun getCurrentCity(): City?
    fun getTalvoVioPopupShowCount(): Int
    fun incrementTalvoVioPopupShownCount()
    fun setCurrentCity(city: City)
    fun clearCurrentCity()
    fun getPredictedCityId(): Int?
    fun setPredictedCityId(predictedCityId: Int?)
    fun getCurrentCityId(): Int
    /**
     * Each document version is split into nullable major and minor parts written by separate
     * setters, so comparing a version needs both reads.
     */
    fun getFaqVersionMajor(): Int?
    fun setFaqVersionMajor(version: Int?)
    fun getFaqVersionMinor(): Int?
    fun setFaqVersionMinor(version: Int?)

    fun getPrivacyVersionMajor(): Int?
    fun setPrivacyVersionMajor(version: Int?)
    fun getPrivacyVersionMinor(): Int?
    fun setPrivacyVersionMinor(version: Int?)

    fun getAgreementVersionMajor(): Int?
    fun setAgreementVersionMajor(version: Int?)
    fun getAgreementVersionMinor(): Int?
    fun setAgreementVersionMinor(version: Int?)

    /**
     * Setter names here contain Faq while the matching getters do not, so search by both names
     * when tracing this value.
     */
    fun setMarketingCampaignsFaqVersionMajor(version: Int?)
    fun getMarketingCampaignsVersionMajor(): Int?
    fun setMarketingCampaignsFaqVersionMinor(version: Int?)
    fun getMarketingCampaignsVersionMinor(): Int?

    fun getIconsZipHash(): String?
    fun setIconsZipHash(zipHash: String)

    /**
     * Coach state is kept per geo string, so each distinct value has its own flag.
     */
    fun isGeoCoachPassed(geo: String): Boolean

    fun setGeoCoachPassed(geo: String)

    fun getAndIncrementCorrelationId(): Int
    fun clearRateInfo()
    fun readRateInfo(): RateInfo
    fun writeRateInfo(rateInfo: RateInfo)
    fun setMapCardHintShowed(value: Boolean)
    fun isMapCardHintShowed(): Boolean

    /**
     * Returns a non-null DateTime even though a clear method exists, so each implementation
     * decides what a cleared date reads as.
     */
    fun getOrganizationMapInfoCashDate(): DateTime
    fun setOrganizationMapInfoData(data: OrganizationMapInfoData): Single<Unit>
    fun clearOrganizationMapInfoCacheDate()
    /**
     * Emits each cached place, then completes; an empty cache completes with no value.
     */
    fun getOrganizationMapInfoData(): Observable<OrganizationMapInfo>
    fun hasOrganizationMapInfoCash(): Boolean
    fun clearOrganizationMapInfoCache(): Completable

    fun clearOldEvnovelCache(): Completable
    fun isOldEvnovelCacheCleared(): Boolean
    fun setOldEvnovelCacheCleared()

    fun paymentResultWasShownCount(): Int
    /**
     * Returns an Int, unlike the popup counter increment, so a caller can get a value back from
     * the same call.
     */
    fun incrementPaymentResultWasShown(): Int
    fun clearPaymentResultWasShown()

    fun setCurrentAppVersionCode(versionCode: Int)
    fun getStoredAppVersionCode(): Int?

    fun isOnboardingPassed(): Boolean
    fun setOnboardingPassed()

    fun setPersonalVersionMajor(version: Int?)
    fun getPersonalVersionMajor(): Int?
    fun setPersonalVersionMinor(version: Int?)
    fun getPersonalVersionMinor(): Int?

    fun getLastFeedAddresses(): List<Address>
    fun addSuccessFeedAddress(address: Address)
    fun clearLastSearchResults()

    fun isFeedCoachPassed(): Boolean
    fun setFeedCoachPassed()
    fun isCheckCoachPassed(): Boolean
    fun setCheckCoachPassed()

    fun isSpasiboHintShown(): Boolean
    fun setSpasiboHintShown(shown: Boolean)

    fun storeNotificationPermissionRemindTime()
    fun isNeededToRemindForNotificationPermission(): Boolean

    /**
     * Nullable, unlike the external storage flag below, so callers must handle a third, unset
     * state.
     */
    fun isNeverAskPermissionForLocationChecked(): Boolean?
    fun setNeverAskPermissionForLocationFlag(flag: Boolean)

    fun isNeverAskPermissionForExternalStorageChecked(): Boolean
    fun setNeverAskPermissionForExternalStorageFlag(flag: Boolean)

    fun isCheckInServiceFilterClicked(): Boolean
    fun setCheckInServiceFilterClicked()

    fun isDeliveryServiceFilterClicked(): Boolean
    fun setDeliveryServiceFilterClicked()

    fun isPreorderServiceFilterClicked(): Boolean
    fun setPreorderServiceFilterClicked()

    fun isReservationServiceFilterClicked(): Boolean
    fun setReservationServiceFilterClicked()

    fun isLoyaltyServiceFilterClicked(): Boolean
    fun setLoyaltyServiceFilterClicked()

    fun isSignCompleted(): Boolean
    fun setSignCompleted(signCompleted: Boolean)

    fun isReservationFinished(): Boolean
    fun setReservationFinished(isReservationFinished: Boolean)

    fun isTalvoVioPopupAfterUpdateShown(): Boolean
    fun setTalvoVioPopupAfterUpdateShown()

    /**
     * Stored as a String, so readers and writers must agree on its format.
     */
    fun getFavoriteCacheTime(): String?
    fun setFavoriteCacheTime(time: String)

    fun isLinkCardHintShown(): Boolean
    fun setLinkCardHintShown(shown: Boolean)

    fun isCheckInCoachPassed(): Boolean
    fun setCheckInCoachPassed()

    fun isLinkCardHintShownMainScreen(): Boolean
    fun setLinkCardHintShownMainScreen(shown: Boolean)

    /**
     * Phrased as a should-show check, opposite to the isXShown getters; setSplitHintWasShown is
     * its paired writer.
     */
    fun shouldShowSplitHint(): Boolean
    fun setSplitHintWasShown()
}
