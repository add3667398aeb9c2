package ru.evnovel.guestapp.presentation.presenter.places.wallet

import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import ru.evnovel.guestapp.presentation.view.places.wallet.BonusesInfoView
import ru.evnovel.guestapp.usecase.user.wallets.WalletUseCase

/**
 * Shows the guest's bonus balance at one place, read from the guest's wallet there, and folds the
 * help block in and out.
 */
@InjectViewState
class BonusesInfoPresenter(
    private val organizationId: String
) : BasePresenter<BonusesInfoView>() {

    @Inject
    internal lateinit var walletUseCase: WalletUseCase

    private var isHelpVisible = false

    init {
        AppComponentHolder.instance.getProfile().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadWallet()
    }

    fun onRetryClicked() {
        loadWallet()
    }

    fun onHelpClicked() {
        isHelpVisible = !isHelpVisible
        viewState.toggleHelpVisibility(isHelpVisible)
    }

    /**
     * A promo row's help icon opens the help block; it never folds it.
     */
    fun onHelpExpand() {
        if (!isHelpVisible) {
            isHelpVisible = true
            viewState.toggleHelpVisibility(true)
        }
    }

    /**
     * The wallet carries the regular balance only; it lists no promo bonus rows, so none are shown.
     */
    private fun loadWallet() {
        viewState.showLoading()
        safeSubscribe {
            walletUseCase.getWallet(organizationId)
                .ioToMainSingle()
                .subscribe({ wallet ->
                    isHelpVisible = false
                    viewState.showData(wallet.balance, emptyList())
                }, {
                    viewState.showStub()
                })
        }
    }
}
