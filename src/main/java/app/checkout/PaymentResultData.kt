package app.checkout

import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.loyalty.MarketingCampaignResult
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import java.io.Serializable

/**
 * What the payment result screen shows: the paid order's data, the bonuses the payment earned, the
 * campaigns applied to the order and the payment's result.
 */
data class PaymentResultData(
    val paymentData: PaymentData,
    val bonusesIncomeSum: Int,
    private val campaigns: List<MarketingCampaignResult>?,
    val paymentResult: OrderPaymentResult
) : Serializable {

    /** The campaigns applied to the order; empty when there were none. */
    val marketingCampaigns: List<MarketingCampaignResult>
        get() = campaigns.orEmpty()
}
