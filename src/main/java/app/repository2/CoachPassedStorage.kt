/*
 * Tracks passed coach screens: one feed flag, plus geo flags kept per organization id.
 */
package app.repository2

import io.reactivex.Completable
import io.reactivex.Single

interface CoachPassedStorage {
    fun isFeedCoachPassed(): Single<Boolean>
    fun setFeedCoachPassed()
    fun isGeoCoachPassed(organizationId: String): Single<Boolean>
    fun setGeoCoachPassed(organizationId: String): Completable
}
