/*
 * Runs the promo-code entry screen. On first attach it clears the use case's activated campaign
 * ids and shows the place info. Submitting a code sends it to the use case with the optional
 * place, campaign and order ids, with a loading state shown around the request. The result opens
 * the campaign list, leaves the screen, opens an error stub screen or shows an error snackbar.
 * Every way out of the screen hands the use case's activated campaign ids to the view.
 */
package ru.evnovel.guestapp.presentation.presenter.promocode

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import app.component.AppComponentHolder
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.guestapp.presentation.view.promocode.EnterPromocodeView
import ru.evnovel.guestapp.usecase.promocode.EnterPromocodeResultAction
import ru.evnovel.guestapp.usecase.promocode.EnterPromocodeUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import app.rx.ioToMainSingle
import app.rx.subscribeSingleReport

@InjectViewState
class EnterPromocodePresenter(
    private val placeInfo: PromocodeCampaignPlaceInfo,
    private val placeId: String?,
    private val campaignId: String?,
    private val orderId: String?
) : BasePresenter<EnterPromocodeView>() {

    @Inject
    internal lateinit var enterPromocodeUseCase: EnterPromocodeUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    init {
        AppComponentHolder.instance
            .getEnterPromocode()
            .inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Moxy calls this only once per presenter, so a view re-created after rotation keeps the
        // ids gathered so far.
        enterPromocodeUseCase.clearActivatedCampaignIds()
        viewState.setContentInfo(placeInfo)
    }

    fun onReturnedFromCampaignsListScreen(activatedCampaigns: List<PromocodeCampaign>) {
        leaveScreen()
    }

    fun onSubmitClicked(promocode: String) {
        // doFinally clears the loading state after success, error or disposal alike.
        safeSubscribe {
            enterPromocodeUseCase.submitPromocode(promocode, placeId, campaignId, orderId)
                .ioToMainSingle()
                .doOnSubscribe { viewState.toggleLoadingState(true) }
                .doFinally { viewState.toggleLoadingState(false) }
                .subscribeSingleReport(::onEnterPromocodeResultAction)
        }
    }

    /**
     * For Error, getErrorMessage turns the throwable into text and also receives the crash
     * reporter and TAG. ActivationError already carries its own message.
     */
    private fun onEnterPromocodeResultAction(action: EnterPromocodeResultAction) {
        when (action) {
            is EnterPromocodeResultAction.SelectCampaigns -> viewState.switchToPromocodeCampaignsScreen(
                action.promocode,
                action.campaigns
            )
            is EnterPromocodeResultAction.CampaignActivated -> leaveScreen()
            is EnterPromocodeResultAction.ActivationError -> viewState.switchToPromocodeErrorStubScreen(
                action.promocode, action.errorMessage
            )
            is EnterPromocodeResultAction.Error ->
                viewState.showErrorSnack(
                    action.throwable.getErrorMessage(
                        resourceManager, crashReporter, TAG
                    )
                )
        }
    }

    fun onCloseClicked() {
        leaveScreen()
    }

    private fun leaveScreen() {
        // toList copies the ids, so the view gets a snapshot that later changes in the use case do
        // not alter.
        val activatedCampaignIds = enterPromocodeUseCase.activatedCampaignIds.toList()

        viewState.leaveScreen(activatedCampaignIds)
    }

    companion object {
        private const val TAG = "EnterPromocodePresenter"
    }
}
