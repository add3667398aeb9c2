package ru.evnovel.guestapp.usecase.promocode

import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import javax.inject.Inject
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.converter.promocode.PromocodeCampaignsListDataConverter

/**
 * Sends an entered promo code and keeps the ids of the campaigns it activated while the screen is
 * open.
 */
class EnterPromocodeUseCase @Inject constructor(
    private val apiHolder: ApiHolder<Api>
) {

    private val activatedIds = mutableListOf<String>()

    /** The campaigns activated since the last [clearActivatedCampaignIds]. */
    val activatedCampaignIds: List<String>
        get() = activatedIds

    fun clearActivatedCampaignIds() {
        activatedIds.clear()
    }

    /**
     * A code that opens a single campaign already activated by the server ends the entry; any other
     * answer lets the user choose among the campaigns. A refusal of the server becomes
     * ActivationError with its text, any other failure Error.
     */
    fun submitPromocode(
        promocode: String,
        placeId: String?,
        campaignId: String?,
        orderId: String?
    ): Single<EnterPromocodeResultAction> =
        apiHolder.provide()
            .applyPromocode(promocode, placeId, campaignId, orderId)
            .map(PromocodeCampaignsListDataConverter::fromNetwork)
            .map<EnterPromocodeResultAction> { campaigns ->
                val single = campaigns.singleOrNull()?.marketingCampaign
                if (single != null && single.activatableCampaignDescriptor?.activated == true) {
                    activatedIds += single.id
                    EnterPromocodeResultAction.CampaignActivated
                } else {
                    EnterPromocodeResultAction.SelectCampaigns(promocode, campaigns)
                }
            }
            .onErrorReturn { error ->
                if (error is XException && error !is XException.NoNetworkException && error !is XException.TimeOutException) {
                    EnterPromocodeResultAction.ActivationError(promocode, error.errorMessage.orEmpty())
                } else {
                    EnterPromocodeResultAction.Error(error)
                }
            }
}
