/*
 * Adapts persistent storage to the agreement data source contract: each write and lookup of the
 * ads agreement, keyed by phone hash, is forwarded to secure storage.
 */
package app.repository

import com.redmadrobot.plazius.model.storage.PersistentStorage
import app.repository2.AdsAgreementStorage as AdsAgreementDataSource

class AdsAgreementStorage(
        private val storage: PersistentStorage
) : AdsAgreementDataSource {
    override fun addEvnovelAdsAgreement(agreed: Boolean, phoneHash: String) {
        storage.secureStorage().addEvnovelAdsAgreement(agreed, phoneHash)
    }

    override fun getEvnovelAdsAgreementState(phoneHash: String): Boolean? {
        return storage.secureStorage().getEvnovelAdsAgreementState(phoneHash)
    }
}
