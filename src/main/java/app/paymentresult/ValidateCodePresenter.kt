package app.paymentresult

import app.checkout.ValidateCodeUseCase
import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import app.validation.ValidateCodeParams
import app.view2.BonusCodeView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.ValidateCodeData
import com.redmadrobot.plazius.model.enum_to_splitt.CodeStatus
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.utils.getErrorMessage

/**
 * Presenter of the screen where the guest enters the code that confirms spending bonuses on the
 * order [ValidateCodeParams.orderId]. A valid code closes the screen, unless the guest is offered
 * to link a card first ([ValidateCodeParams.showLinkCardHint] without an attached card): then the
 * screen stays for the guest's choice.
 */
@InjectViewState
class ValidateCodePresenter(
    private val params: ValidateCodeParams
) : BasePresenter<BonusCodeView>() {

    @Inject
    lateinit var validateCodeUseCase: ValidateCodeUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    init {
        AppComponentHolder.instance.getValidateCode().inject(this)
    }

    override fun onFirstViewAttach() {
        viewState.showContent()
        viewState.toggleKeyboard(true)
    }

    fun onCodeEntered(code: String) {
        safeSubscribe {
            validateCodeUseCase.validateCode(code, params.orderId)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe(::onCodeChecked) { error ->
                    viewState.showContent()
                    viewState.showError(
                        error.getErrorMessage(resourceManager, crashReporter, TAG, R.string.error_label)
                    )
                }
        }
    }

    private fun onCodeChecked(data: ValidateCodeData) {
        when (data.status) {
            CodeStatus.VALIDATED -> {
                if (params.showLinkCardHint && !params.isCardAttached) {
                    viewState.showContent()
                    viewState.toggleKeyboard(false)
                } else {
                    viewState.closeWithSkipCardLinking()
                }
            }
            CodeStatus.INVALID_CODE -> {
                viewState.showContent()
                viewState.showError(
                    resourceManager.getString(R.string.validate_code_invalid_code, data.attemptsLeft)
                )
            }
            CodeStatus.TRY_COUNT_EXCEEDED -> viewState.showValidateAttemptsExceeded()
        }
    }

    /**
     * The guest pays without spending bonuses.
     */
    fun onRefuseClicked() {
        viewState.closeWithoutBonuses()
    }

    fun onLinkCardClicked() {
        viewState.closeWithLinkCardResult()
    }

    fun onSkipClicked() {
        viewState.closeWithSkipCardLinking()
    }

    // The old screen (com.redmadrobot.plazius.ui.activity.check.ValidateCodeActivity) names the
    // same actions differently.

    fun onCodeInput(code: String) = onCodeEntered(code)

    /** Confirming on the old screen goes on to link a card (its link-card button does the same). */
    fun onConfirmClick() = onLinkCardClicked()

    /**
     * A new code is sent when the guest chooses to spend bonuses again: the screen goes back to
     * the bill without bonuses.
     */
    fun onResendClick() = onRefuseClicked()

    fun onSkipClick() = onSkipClicked()

    companion object {
        private const val TAG = "ValidateCodePresenter"
    }
}
