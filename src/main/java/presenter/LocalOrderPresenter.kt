package presenter

import app.validation.CheckParams
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign

/**
 * Presenter of the bill screen of an order at the venue (lg.CheckFragment). Loading the bill,
 * choosing bonuses, tips and the way of paying, and paying are those of [CheckPresenter] (through
 * CheckUseCase); this one adds the promo codes block of that screen.
 */
@InjectViewState
class LocalOrderPresenter(params: CheckParams) : CheckPresenter(params) {

    /** A promo code campaign of the guest was tapped: it opens with the order's place. */
    fun onPromocodeClicked(marketingCampaign: MarketingCampaign) {
        val context = checkContext ?: return
        viewState.switchToMarketingCampaignScreen(marketingCampaign, context.paymentData.organization)
    }

    /**
     * The guest wants to enter a promo code for this order; the code screen answers with request
     * code 123, after which the order is loaded again.
     */
    fun onAddPromocodeClicked() = onPaymentCancelled()
}
