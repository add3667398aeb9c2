/*
 * Keeps the app-rating info in persistent storage.
 */
package app.repository

import app.repository2.RateRepository
import com.redmadrobot.plazius.model.app_logic.order.RateInfo
import com.redmadrobot.plazius.model.storage.PersistentStorage

class RateInfoRepositoryImpl(private val storage: PersistentStorage) : RateRepository {

    /**
     * Builds a fresh RateInfo from the rating alone, so a previously saved version is not copied
     * over.
     */
    override fun setRating(rating: Int) {
        storage.storage().writeRateInfo(RateInfo(rating))
    }

    override fun saveRatedVersion(version: String) {
        // Reads the stored info, then writes it back with only the version replaced.
        storage.storage().writeRateInfo(getRateInfo().copy(version = version))
    }

    override fun getRateInfo(): RateInfo {
        return storage.storage().readRateInfo()
    }
}
