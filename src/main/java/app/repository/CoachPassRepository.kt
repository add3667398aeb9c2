/*
 * Reads and records whether the feed and geo coach screens have been passed, using persistent
 * storage. Reads run inside Single.fromCallable, so storage is touched only when the result is
 * subscribed to.
 */
package app.repository

import permissions.PermissionsManager
import app.repository2.CoachPassedStorage
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Completable
import io.reactivex.Single

class CoachPassRepository(
    private val storage: PersistentStorage,
    private val permissionManager: PermissionsManager
) : CoachPassedStorage {

    private val isFeedCoachPassed: Boolean
        get() = storage.storage().isFeedCoachPassed()

    /**
     * If location permission is granted this returns true at once; the stored flag for the key is
     * read only when permission is missing.
     */
    private fun getIsGeoCoachPassed(key: String): Boolean =
        if (permissionManager.isLocationPermissionGranted()) true
        else storage.storage().isGeoCoachPassed(key)

    private fun setIsGeoCoachPassed(key: String) {
        storage.storage().setGeoCoachPassed(key)
    }

    override fun isFeedCoachPassed(): Single<Boolean> =
        Single.fromCallable { isFeedCoachPassed }

    override fun isGeoCoachPassed(tag: String): Single<Boolean> =
        Single.fromCallable { getIsGeoCoachPassed(tag) }

    /**
     * Unlike setGeoCoachPassed, this writes to storage at once instead of waiting for a
     * subscription.
     */
    override fun setFeedCoachPassed() {
        storage.storage().setFeedCoachPassed()
    }

    override fun setGeoCoachPassed(tag: String): Completable =
        Completable.fromAction { setIsGeoCoachPassed(tag) }
}
