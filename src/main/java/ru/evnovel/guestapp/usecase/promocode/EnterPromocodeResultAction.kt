package ru.evnovel.guestapp.usecase.promocode

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign

/**
 * What entering a promo code led to.
 */
sealed class EnterPromocodeResultAction {

    /** The code opens these campaigns; the user picks which to activate. */
    class SelectCampaigns(val promocode: String, val campaigns: List<PromocodeCampaign>) : EnterPromocodeResultAction()

    /** The code activated its only campaign at once. */
    object CampaignActivated : EnterPromocodeResultAction()

    /** The server refused the code with [errorMessage]. */
    class ActivationError(val promocode: String, val errorMessage: String) : EnterPromocodeResultAction()

    /** The code could not be sent (network or app error). */
    class Error(val throwable: Throwable) : EnterPromocodeResultAction()
}
