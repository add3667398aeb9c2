package app.repository2

import com.redmadrobot.plazius.model.app_logic.order.RateInfo

interface RateRepository {
    /**
     * The Int has no range enforced at the type level.
     */
    fun setRating(value: Int)
    fun getRateInfo(): RateInfo?
}
