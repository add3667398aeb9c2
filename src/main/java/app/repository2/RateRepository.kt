package app.repository2

import com.redmadrobot.plazius.model.app_logic.order.RateInfo

interface RateRepository {
    /**
     * The Int has no range enforced at the type level.
     */
    fun setRating(value: Int)
    fun getRateInfo(): RateInfo?

    /** Remembers that the guest was asked to rate this [version] of the app. */
    fun saveRatedVersion(version: String)
}
