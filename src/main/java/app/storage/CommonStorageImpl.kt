/*
 * Persists app-wide settings, counters and caches behind CommonStorage. Most values live in small
 * key stores (FlagStore, ObjectStore, DateStore, BaseRepository, ActivityDialogs), each built at
 * construction with a fixed string. Organization map data lives in a requery SQLite database that
 * is created lazily on first use. The map cache is a pair: database rows plus a timestamp in
 * organizationMapInfoDateStore. setOrganizationMapInfoData replaces the rows and then stamps the
 * current time, the clear methods reset the stamp to epoch zero, and hasOrganizationMapInfoCash
 * needs both a stamp after epoch and at least one row.
 */
package app.storage

import android.content.Context
import android.location.Address

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.FeedLastAddresses
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfoData
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app_logic.order.RateInfo
import com.redmadrobot.plazius.model.database.DBOrganizationMapInfo
import com.redmadrobot.plazius.model.database.Models
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.model.storage_converter.OrganizationMapInfoStorageConverter
import com.redmadrobot.plazius.model.ui_data.coach.PassedGeoCoachWrapper

import audio.AudioFileCache
import cache.LocalCache

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.requery.sql.KotlinEntityDataStore
import io.requery.sql.TableCreationMode

import java.io.File

import location.parseFullAddress
import logging.Logger

import io.requery.meta.AttributeDelegate
import io.requery.meta.StringAttributeDelegate

import org.joda.time.DateTime

import preferences.ActivityDialogs
import preferences.BaseRepository
import preferences.DateStore
import preferences.FlagStore
import preferences.ObjectStore

import io.requery.reactivex.KotlinReactiveEntityStore

import io.requery.android.sqlite.DatabaseSource

/**
 * context is used for the database and for the cache directories; crashReporter is used only when
 * setOrganizationMapInfoData finds duplicate organization ids.
 */
class CommonStorageImpl(
    private val context: Context,
    private val crashReporter: CrashReporter
) : CommonStorage {

    companion object

    /**
     * Read by getStoredAppVersionCode and written by setCurrentAppVersionCode.
     */
    private val appVersionCodeStore = BaseRepository("appVersionCode")

    private val checkCoachStore = FlagStore("checkCoach")

    private val signingCompletedStore = FlagStore("signingCompleted")

    /**
     * Each document version is kept as two separate nullable ints; the getters pass null as the
     * default, so null means no version has been stored. The policy pair is exposed through the
     * getPersonalVersion and setPersonalVersion methods.
     */
    private val agreementVersionMajorStore = BaseRepository("agreementVersionMajor")
    private val agreementVersionMinorStore = BaseRepository("agreementVersionMinor")
    private val marketingCampaignFaqVersionMajorStore = BaseRepository("marketingCampaignFaqVersionMajor")
    private val marketingCampaignFaqVersionMinorStore = BaseRepository("marketingCampaignFaqVersionMinor")
    private val faqVersionMajorStore = BaseRepository("faqVersionMajor")
    private val faqVersionMinorStore = BaseRepository("faqVersionMinor")
    private val policyVersionMajorStore = BaseRepository("policyVersionMajor")
    private val policyVersionMinorStore = BaseRepository("policyVersionMinor")
    private val privacyVersionMajorStore = BaseRepository("privacyVersionMajor")
    private val privacyVersionMinorStore = BaseRepository("privacyVersionMinor")

    private val onboardingPassedStore = FlagStore("onboardingPassed")

    /**
     * Holds a wrapper around the list of geo coach tags already passed; it is only read and
     * written through getGeoCoachTags and saveGeoCoachTags.
     */
    private val passedGeoCoachStore = ObjectStore("passedGeoCoach", PassedGeoCoachWrapper::class.java)

    /**
     * Counter behind paymentResultWasShownCount, incrementPaymentResultWasShown and
     * clearPaymentResultWasShown.
     */
    private val checkResultWasShownAmountStore = BaseRepository("checkResultWasShownAmount")
    private val feedCoachStore = FlagStore("feedCoach")

    private val checkInCoachStore = FlagStore("checkInCoach")

    private val linkCardHintShownStore = FlagStore("linkCardHintShown")
    private val linkCardHintShownMainScreenStore = FlagStore("linkCardHintShownMainScreen")
    private val spasiboHintShownStore = FlagStore("spasiboHintShown")

    /**
     * Epoch zero in this store marks the map cache as absent; a later time marks when the rows
     * were last written.
     */
    private val organizationMapInfoDateStore = DateStore("organizationMapInfoDataDate")

    /**
     * Holds a string; getIconsZipHash reads it with an empty default.
     */
    private val iconsZipHashStore = ActivityDialogs("iconsZipHash")

    /**
     * Inverted flag: it defaults to true and is only ever set to false, by setSplitHintWasShown.
     */
    private val shouldShowSplitHintStore = FlagStore("shouldShowSplitHint")

    private val rateInfoStore = ObjectStore("rateInfo", RateInfo::class.java)

    private val mapCardHintShowedStore = FlagStore("isMapCardHintShowed")

    private val feedLastAddressesStore = ObjectStore("feedLastAddresses", FeedLastAddresses::class.java)

    private val neverAskExternalStorageStore = FlagStore("isNeverAskPermissionForExternalStorage")

    private val neverAskLocationStore = FlagStore("isNeverAskPermissionForLocationChecked")

    private val correlationIdStore = BaseRepository("correlationId")

    /**
     * Holds the whole City object, not just an id; getCurrentCityId derives the id from it.
     */
    private val currentCityStore = ObjectStore("currentCityId", City::class.java)

    private val predictedCityIdStore = ObjectStore("predictedCityId", Int::class.java)

    /**
     * These two stores back the TalvoVio popup methods.
     */
    private val promocodePopupAfterUpdateShownStore = FlagStore("promocodePopupAfterUpdateShown")
    private val promocodePopupUpdateShowCountStore = BaseRepository("promocodePopupUpdateShowCount")

    private val oldEvnovelCacheClearedStore = FlagStore("isOldEvnovelCacheCleared")
    private val favoritesCacheTimeStore = ActivityDialogs("favoritesCacheTime")

    private val preorderClickedStore = FlagStore("isPreorderClicked")
    private val checkInClickedStore = FlagStore("isCheckInClicked")
    private val loyaltyClickedStore = FlagStore("isLoyaltyClicked")
    private val reservationClickedStore = FlagStore("isReservationClicked")
    private val deliveryClickedStore = FlagStore("isDeliveryClicked")

    private val reservationFinishedStore = FlagStore("isReservationFinished")

    /**
     * Holds seconds since epoch as an Int, written by storeNotificationPermissionRemindTime.
     */
    private val notificationPermissionRemindTimeStore =
        BaseRepository("notificationPermissionRemindTime")

    /**
     * Built on the first call to any method that touches the map cache, with schema version 2.
     * Requery's DROP_CREATE mode drops existing tables before creating them, so rows here can
     * disappear and are refilled only by setOrganizationMapInfoData. The blocking store is wrapped
     * in a reactive one so queries can return Rx types.
     */
    val database by lazy {
        val source = DatabaseSource(context, Models.DEFAULT, 2)
        source.setTableCreationMode(TableCreationMode.DROP_CREATE)
        source.databaseName
        val configuration = source.configuration
        KotlinReactiveEntityStore<Any>(KotlinEntityDataStore<Any>(configuration))
    }

    /**
     * Skips an address that is already stored, either by equality or because parseFullAddress
     * gives the same text for it. Otherwise it appends the address or rotates it in, then saves
     * the list, ordered oldest first.
     */
    override fun addSuccessFeedAddress(address: Address) {
        val addresses = feedLastAddressesStore.get(null)?.lastAddresses ?: ArrayList()
        if (addresses.contains(address) ||
            addresses.any { parseFullAddress(it) == parseFullAddress(address) })
            return

        // Keeps the three latest addresses, the oldest one is shifted out
        when {
            // With fewer than three entries the address is appended, e.g. [A] becomes [A, B].
            addresses.size in 0..2 -> addresses += address
            addresses.size == 3 -> {
                // Each entry is copied one slot left while iterating the same list; every write
                // goes to an index that has already been read, so nothing is lost. Example: [A, B,
                // C] becomes [B, C, C], and the next line makes it [B, C, D]. A list longer than
                // three matches no branch and is saved unchanged.
                addresses.forEachIndexed { index, lastAddress ->
                    if (index > 0) addresses[index - 1] = lastAddress
                }
                addresses[addresses.size - 1] = address
            }
        }

        feedLastAddressesStore.set(FeedLastAddresses(addresses))

    }

    /**
     * After this, getCurrentCity returns null and getCurrentCityId returns -1.
     */
    override fun clearCurrentCity() {
        currentCityStore.set(null)
    }

    override fun clearLastSearchResults() {
        feedLastAddressesStore.set(null)
    }

    /**
     * Deletion is deferred until subscription and runs on the subscribing thread. It does not
     * touch oldEvnovelCacheClearedStore; that flag changes only through setOldEvnovelCacheCleared.
     */
    override fun clearOldEvnovelCache(): Completable = Completable.fromCallable(::clearCacheDirectories)

    /**
     * The date is reset before the rows are deleted. Delete errors are swallowed by
     * onErrorComplete, so completing does not prove the rows are gone, but
     * hasOrganizationMapInfoCash already reports no cache once the date is zero.
     */
    override fun clearOrganizationMapInfoCache(): Completable = Completable.fromCallable {
        resetOrganizationMapInfoDate()
    }.andThen(database.delete(DBOrganizationMapInfo::class).get().single().ignoreElement().onErrorComplete())

    /**
     * Only resets the date; the rows stay, yet hasOrganizationMapInfoCash then returns false.
     */
    override fun clearOrganizationMapInfoCacheDate() {
        organizationMapInfoDateStore.set(DateTime(0L))
    }

    override fun clearPaymentResultWasShown() {
        checkResultWasShownAmountStore.set(0)
    }

    override fun clearRateInfo() {
        rateInfoStore.set(null)
    }

    override fun getAgreementVersionMajor(): Int? = agreementVersionMajorStore.get(null)

    override fun getAgreementVersionMinor(): Int? = agreementVersionMinorStore.get(null)

    /**
     * Returns the stored value and saves value plus one: the first call returns 0 and stores 1,
     * the next returns 1. A missing value counts as 0.
     */
    override fun getAndIncrementCorrelationId(): Int {
        val id = correlationIdStore.get(0) ?: 0
        correlationIdStore.set(id + 1)
        return id
    }

    /**
     * The !! throws if the store returns null despite the 0 default.
     */
    override fun getTalvoVioPopupShowCount(): Int {
        return promocodePopupUpdateShowCountStore.get(0)!!
    }

    override fun getCurrentCity(): City? = currentCityStore.get(null)

    /**
     * -1 stands for no current city.
     */
    override fun getCurrentCityId(): Int = getCurrentCity()?.id ?: -1

    override fun getFaqVersionMajor(): Int? = faqVersionMajorStore.get(null)

    override fun getFaqVersionMinor(): Int? = faqVersionMinorStore.get(null)

    /**
     * The !! throws if the store returns null despite the empty default.
     */
    override fun getFavoriteCacheTime(): String {
        return favoritesCacheTimeStore.get("")!!
    }

    override fun getIconsZipHash(): String {
        return iconsZipHashStore.get("")!!
    }

    /**
     * Returns an empty list when nothing is stored; otherwise the newest address is last.
     */
    override fun getLastFeedAddresses(): List<Address> = feedLastAddressesStore.get(null)?.lastAddresses ?: emptyList()

    override fun getMarketingCampaignsVersionMajor(): Int? = marketingCampaignFaqVersionMajorStore.get(null)

    override fun getMarketingCampaignsVersionMinor(): Int? = marketingCampaignFaqVersionMinorStore.get(null)

    /**
     * Epoch zero is returned when no date is stored, the same value the clear methods write.
     */
    override fun getOrganizationMapInfoCashDate(): DateTime {
        return organizationMapInfoDateStore.get() ?: DateTime(0L)
    }

    /**
     * Emits one OrganizationMapInfo per stored row, ordered by name case-insensitively. The
     * ordering expression is found in requery's registered type metadata, and a missing type or
     * attribute throws UnsupportedOperationException when the method is called, not on
     * subscription.
     */
    override fun getOrganizationMapInfoData(): Observable<OrganizationMapInfo> {
        val selection = database.select(DBOrganizationMapInfo::class)
        val property = DBOrganizationMapInfo::name
        // Finds the attribute backing the property to order by its lowercased value
        val type = AttributeDelegate.types
            .filter { it.classType == DBOrganizationMapInfo::class.java || it.baseType == DBOrganizationMapInfo::class.java }
            .firstOrNull()
            ?: throw UnsupportedOperationException(
                DBOrganizationMapInfo::class.java.simpleName + "." + property.name + " cannot be used in query"
            )
        // The property name has "get" removed and is compared ignoring case, so an attribute named
        // "getName" becomes "Name" and matches the Kotlin property "name".
        val attribute = type.attributes
            .filter { it.propertyName.replace("get", "").equals(property.name, ignoreCase = true) }
            .firstOrNull()
        if (attribute !is AttributeDelegate<*, *>) {
            throw UnsupportedOperationException(
                DBOrganizationMapInfo::class.java.simpleName + "." + property.name + " cannot be used in query"
            )
        }
        // The cast requires the name attribute to be a StringAttributeDelegate, otherwise it throws
        // ClassCastException. lower() makes the order case-insensitive, so "apple" sorts before
        // "Banana".
        val lowerName = (attribute as StringAttributeDelegate<*, *>).lower()
        // Each row is converted back through OrganizationMapInfoStorageConverter.fromDatabase.
        return selection.orderBy(lowerName)
            .get().observable()
            .map(OrganizationMapInfoStorageConverter::fromDatabase)
    }

    /**
     * Backed by the policy version stores.
     */
    override fun getPersonalVersionMajor(): Int? = policyVersionMajorStore.get(null)

    override fun getPersonalVersionMinor(): Int? = policyVersionMinorStore.get(null)

    override fun getPredictedCityId(): Int? = predictedCityIdStore.get(null)

    override fun getPrivacyVersionMajor(): Int? = privacyVersionMajorStore.get(null)

    override fun getPrivacyVersionMinor(): Int? = privacyVersionMinorStore.get(null)

    override fun getStoredAppVersionCode(): Int? {
        return appVersionCodeStore.get(null)
    }

    /**
     * A reset date (epoch zero) is not after epoch plus one millisecond, so it fails the check.
     * The row query runs synchronously on the calling thread, and only when a date is set.
     */
    override fun hasOrganizationMapInfoCash(): Boolean {
        val isDateSet = getOrganizationMapInfoCashDate().isAfter(DateTime(1L))
        return isDateSet && hasOrganizationMapInfoRows()
    }

    /**
     * Read and write are two separate store calls; a stored 4 becomes 5.
     */
    override fun incrementTalvoVioPopupShownCount() {
        val count = promocodePopupUpdateShowCountStore.get(0)!!
        promocodePopupUpdateShowCountStore.set(count + 1)
    }

    /**
     * Returns the count before incrementing: a stored 2 returns 2 and leaves 3.
     */
    override fun incrementPaymentResultWasShown(): Int {
        val amount = paymentResultWasShownCount()
        checkResultWasShownAmountStore.set(amount + 1)
        return amount
    }

    override fun isCheckCoachPassed(): Boolean = checkCoachStore.getBooleanOrDefault(false)

    override fun isCheckInCoachPassed(): Boolean {
        return checkInCoachStore.getBooleanOrDefault(false)
    }

    override fun isCheckInServiceFilterClicked(): Boolean {
        return checkInClickedStore.getBooleanOrDefault(false)
    }

    override fun isTalvoVioPopupAfterUpdateShown(): Boolean {
        return promocodePopupAfterUpdateShownStore.getBooleanOrDefault(false)
    }

    override fun isDeliveryServiceFilterClicked(): Boolean {
        return deliveryClickedStore.getBooleanOrDefault(false)
    }

    override fun isFeedCoachPassed(): Boolean {
        return feedCoachStore.getBooleanOrDefault(false)
    }

    /**
     * Requires an exact, case-sensitive match with a tag saved by setGeoCoachPassed.
     */
    override fun isGeoCoachPassed(tag: String): Boolean {
        return getGeoCoachTags().contains(tag)
    }

    override fun isLinkCardHintShown(): Boolean {
        return linkCardHintShownStore.getBooleanOrDefault(false)
    }

    override fun isLinkCardHintShownMainScreen(): Boolean {
        return linkCardHintShownMainScreenStore.getBooleanOrDefault(false)
    }

    override fun isLoyaltyServiceFilterClicked(): Boolean {
        return loyaltyClickedStore.getBooleanOrDefault(false)
    }

    override fun isMapCardHintShowed(): Boolean {
        return mapCardHintShowedStore.getBooleanOrDefault(false)
    }

    /**
     * A missing time counts as 0, so the first check is true. Example: a stored 1,000,000 and now
     * 1,604,801 differ by 604,801, which gives true; a difference of exactly 604,800 gives false.
     */
    override fun isNeededToRemindForNotificationPermission(): Boolean {
        val now = System.currentTimeMillis() / 1000
        val lastTime = notificationPermissionRemindTimeStore.get() ?: 0
        // 7 days
        return now - lastTime > 604800L
    }

    override fun isNeverAskPermissionForExternalStorageChecked(): Boolean {
        return neverAskExternalStorageStore.getBooleanOrDefault(false)
    }

    /**
     * Unlike the other flag getters, the store's nullable result is returned as is, with no
     * fallback.
     */
    override fun isNeverAskPermissionForLocationChecked(): Boolean? = neverAskLocationStore.get(false)

    override fun isOldEvnovelCacheCleared(): Boolean {
        return oldEvnovelCacheClearedStore.get(false) ?: false
    }

    override fun isOnboardingPassed(): Boolean {
        return onboardingPassedStore.getBooleanOrDefault(false)
    }

    override fun isPreorderServiceFilterClicked(): Boolean {
        return preorderClickedStore.getBooleanOrDefault(false)
    }

    override fun isReservationFinished(): Boolean {
        return reservationFinishedStore.getBooleanOrDefault(false)
    }

    override fun isReservationServiceFilterClicked(): Boolean {
        return reservationClickedStore.getBooleanOrDefault(false)
    }

    override fun isSignCompleted(): Boolean {
        return signingCompletedStore.getBooleanOrDefault(false)
    }

    override fun isSpasiboHintShown(): Boolean {
        return spasiboHintShownStore.getBooleanOrDefault(false)
    }

    override fun paymentResultWasShownCount(): Int {
        return checkResultWasShownAmountStore.get(0) ?: 0
    }

    /**
     * Never returns null; RateInfo.NULL stands in when nothing is stored.
     */
    override fun readRateInfo(): RateInfo {
        return rateInfoStore.get(null) ?: RateInfo.NULL
    }

    override fun setAgreementVersionMajor(integer: Int?) {
        agreementVersionMajorStore.set(integer)
    }

    override fun setAgreementVersionMinor(integer: Int?) {
        agreementVersionMinorStore.set(integer)
    }

    override fun setCheckCoachPassed() = checkCoachStore.set(true)

    override fun setCheckInCoachPassed() {
        checkInCoachStore.set(true)
    }

    override fun setCheckInServiceFilterClicked() {
        checkInClickedStore.set(true)
    }

    override fun setTalvoVioPopupAfterUpdateShown() {
        promocodePopupAfterUpdateShownStore.set(true)
    }

    override fun setCurrentAppVersionCode(i: Int) {
        appVersionCodeStore.set(i)
    }

    override fun setCurrentCity(city: City) {
        currentCityStore.set(city)
    }

    override fun setDeliveryServiceFilterClicked() {
        deliveryClickedStore.set(true)
    }

    override fun setFaqVersionMajor(integer: Int?) {
        faqVersionMajorStore.set(integer)
    }

    override fun setFaqVersionMinor(integer: Int?) {
        faqVersionMinorStore.set(integer)
    }

    override fun setFavoriteCacheTime(time: String) {
        favoritesCacheTimeStore.set(time)
    }

    override fun setFeedCoachPassed() {
        feedCoachStore.set(true)
    }

    /**
     * The tags go through a set, so an existing tag is not added twice. Kotlin's toMutableSet
     * keeps insertion order, so [a, b] plus c gives [a, b, c], and [a, b] plus a stays [a, b].
     */
    override fun setGeoCoachPassed(tag: String) {
        val tags = getGeoCoachTags().toMutableSet()
        tags.add(tag)
        saveGeoCoachTags(tags.toList())
    }

    override fun setIconsZipHash(hash: String) {
        iconsZipHashStore.set(hash)
    }

    override fun setLinkCardHintShown(booleanValue: Boolean) {
        return linkCardHintShownStore.set(booleanValue)
    }

    override fun setLinkCardHintShownMainScreen(booleanValue: Boolean) {
        return linkCardHintShownMainScreenStore.set(booleanValue)
    }

    override fun setLoyaltyServiceFilterClicked() {
        loyaltyClickedStore.set(true)
    }

    override fun setMapCardHintShowed(booleanValue: Boolean) {
        mapCardHintShowedStore.set(booleanValue)
    }

    override fun setMarketingCampaignsFaqVersionMajor(integer: Int?) {
        marketingCampaignFaqVersionMajorStore.set(integer)
    }

    override fun setMarketingCampaignsFaqVersionMinor(integer: Int?) {
        marketingCampaignFaqVersionMinorStore.set(integer)
    }

    override fun setNeverAskPermissionForExternalStorageFlag(booleanValue: Boolean) {
        neverAskExternalStorageStore.set(booleanValue)
    }

    override fun setNeverAskPermissionForLocationFlag(booleanValue: Boolean) {
        neverAskLocationStore.set(booleanValue)
    }

    override fun setOldEvnovelCacheCleared() {
        oldEvnovelCacheClearedStore.set(true)
    }

    override fun setOnboardingPassed() {
        onboardingPassedStore.set(true)
    }

    /**
     * Nothing runs until subscription. First all rows are deleted, then the new data is converted
     * and inserted, and only then is the date stamped. If the delete or the insert fails, the
     * Single errors and the date is not updated.
     */
    override fun setOrganizationMapInfoData(organizationMapInfoData: OrganizationMapInfoData): Single<Unit> {
        return database.delete(DBOrganizationMapInfo::class).get().single()
            .flatMap {
                // Conversion happens inside flatMap, so it runs only after the delete has
                // succeeded.
                val organizations = organizationMapInfoData.data.map(OrganizationMapInfoStorageConverter::toDatabase)
                // Counts rows per id and keeps ids seen more than once. For ids [1, 2, 2, 3] this
                // gives {2=2}. Duplicates are logged and reported, but they do not stop the write.
                val duplicates = organizations.groupingBy { it.id }.eachCount().filter { it.value > 1 }
                if (duplicates.isNotEmpty()) {
                    val message = "Duplicated organizations are $duplicates"
                    val exception = IllegalStateException("Must be no duplications in organizations list")
                    Logger.tag("CommonDataStorage").e(exception, message)
                    crashReporter.logMessage(message)
                    crashReporter.recordException(exception)
                }
                // distinctBy keeps the first row for each id, so ids [1, 2, 2, 3] insert three
                // rows.
                database.insert(organizations.distinctBy { it.id })
            }
            .flatMap<Unit> {
                // Stamping after the insert means a cache date is present only once rows have been
                // written.
                organizationMapInfoDateStore.set(DateTime.now())
                Single.just(Unit)
            }
    }

    override fun setPersonalVersionMajor(integer: Int?) {
        policyVersionMajorStore.set(integer)
    }

    override fun setPersonalVersionMinor(integer: Int?) {
        policyVersionMinorStore.set(integer)
    }

    override fun setPredictedCityId(integer: Int?) {
        predictedCityIdStore.set(integer)
    }

    override fun setPreorderServiceFilterClicked() {
        preorderClickedStore.set(true)
    }

    override fun setPrivacyVersionMajor(integer: Int?) {
        privacyVersionMajorStore.set(integer)
    }

    override fun setPrivacyVersionMinor(integer: Int?) {
        privacyVersionMinorStore.set(integer)
    }

    override fun setReservationFinished(booleanValue: Boolean) {
        reservationFinishedStore.set(booleanValue)
    }

    override fun setReservationServiceFilterClicked() {
        reservationClickedStore.set(true)
    }

    override fun setSignCompleted(booleanValue: Boolean) {
        signingCompletedStore.set(booleanValue)
    }

    override fun setSpasiboHintShown(booleanValue: Boolean) {
        spasiboHintShownStore.set(booleanValue)
    }

    /**
     * Writes false because the store means "should show"; see shouldShowSplitHint.
     */
    override fun setSplitHintWasShown() {
        shouldShowSplitHintStore.set(false)
    }

    /**
     * Defaults to true, so the hint shows until setSplitHintWasShown has run.
     */
    override fun shouldShowSplitHint(): Boolean {
        return shouldShowSplitHintStore.getBooleanOrDefault(true)
    }

    /**
     * Seconds since epoch, narrowed to Int, to match the seconds comparison in
     * isNeededToRemindForNotificationPermission.
     */
    override fun storeNotificationPermissionRemindTime() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        notificationPermissionRemindTimeStore.set(now)
    }

    override fun writeRateInfo(rateInfo: RateInfo) {
        rateInfoStore.set(rateInfo)
    }

    /**
     * Deletes the internal cache dir, the MP3 audio cache dir, the LocalCache contents, and every
     * external media and cache dir. Entries in the external arrays can be null on Android and are
     * skipped. The Boolean results of deleteRecursively are ignored.
     */
    private fun clearCacheDirectories() {
        context.cacheDir.deleteRecursively()
        val downloadedMP3Dir = File(AudioFileCache.getMP3AudioFileCache(context))
        downloadedMP3Dir.deleteRecursively()
        LocalCache.getInstance(context).clear()
        context.externalMediaDirs.forEach { it?.deleteRecursively() }
        context.externalCacheDirs.forEach { it?.deleteRecursively() }
    }

    private fun resetOrganizationMapInfoDate() {
        organizationMapInfoDateStore.set(DateTime(0L))
    }

    /**
     * Empty when nothing has been stored yet.
     */
    private fun getGeoCoachTags(): List<String> =
            passedGeoCoachStore.get()?.geoCoachTags ?: emptyList()

    /**
     * limit(1) is enough because only the existence of a row matters.
     */
    private fun hasOrganizationMapInfoRows(): Boolean {
        return database.select(DBOrganizationMapInfo::class).limit(1).get().firstOrNull() != null
    }

    /**
     * Falls back to default when the store returns null as well as when it returns its own
     * default, so callers always get a non-null Boolean.
     */
    private fun FlagStore.getBooleanOrDefault(default: Boolean): Boolean {
        return get(default) ?: default
    }

    private fun saveGeoCoachTags(tags: List<String>) {
        passedGeoCoachStore.set(PassedGeoCoachWrapper(tags))
    }

}
