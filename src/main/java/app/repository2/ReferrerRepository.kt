/*
 * Resolves a referral code into ReferrerData, delivered through a Single.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerData
import io.reactivex.Single

interface ReferrerRepository {
    fun getReferrerData(code: String): Single<ReferrerData>
}
