package app.bindcard

import analytics.Analytics
import app.component.AppComponentHolder
import app.repository2.PaymentMethodRepository
import app.rx.ioToMainSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import javax.inject.Inject
import paymentviews.BindCardView

/**
 * Binds a bank card: asks the server for the bank's binding page, shows it, and once the bank
 * sends the guest to the result address asks the server whether the card is now bound.
 *
 * @param screenSource the screen the guest came from, for analytics.
 * @param organizationId the place the card is bound at, if any.
 */
@InjectViewState
class BindCardPresenter(
    private val screenSource: String,
    private val organizationId: String?
) : BasePresenter<BindCardView>() {

    companion object {
        /** Where the bank sends the guest when binding ends; the server's address goes before it. */
        private const val RESULT_URL = "payment/card-binding/result"

        /** Gives the bank a moment to report the binding before the server is asked. */
        private const val BIND_RESULT_DELAY_MS = 1000L
    }

    @Inject
    internal lateinit var paymentMethodRepository: PaymentMethodRepository

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getProfile().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadBindCardPage()
    }

    private fun loadBindCardPage() {
        viewState.showLoading()
        safeSubscribe {
            paymentMethodRepository.getBindCardUrls(RESULT_URL, organizationId)
                .ioToMainSingle()
                .subscribe({ urls ->
                    viewState.loadBindCardWeb(urls.startUrl, urls.resultUrl, null)
                }, {
                    viewState.showStub()
                    viewState.onCardLinkRetry()
                })
        }
    }

    private fun checkBindResult(resultUrl: String) {
        viewState.showLoading()
        safeSubscribe {
            paymentMethodRepository.bindCard(BIND_RESULT_DELAY_MS, resultUrl)
                .ioToMainSingle()
                .subscribe({ result ->
                    if (result.isCardBound) {
                        analytics.track(Events.tryToBindCard(true, screenSource))
                        // Pushes the new card to everyone who watches the guest's accounts.
                        paymentMethodRepository.unbindCard()
                        viewState.onCardBound()
                    } else {
                        analytics.track(Events.tryToBindCard(false, screenSource))
                        viewState.showContent()
                        viewState.onCardLinkError(resultUrl)
                    }
                }, {
                    viewState.showContent()
                    viewState.onCardLinkError(resultUrl)
                })
        }
    }

    fun onWebViewBindCardSuccess(resultUrl: String) {
        checkBindResult(resultUrl)
    }

    fun onResultRetryClicked(resultUrl: String) {
        checkBindResult(resultUrl)
    }

    fun onRetryClicked() {
        loadBindCardPage()
    }

    fun onPageStartLoading() {
        viewState.showLoading()
    }

    fun onPageFinishLoading() {
        viewState.showContent()
    }

    fun onWebViewError() {
        viewState.showStub()
        viewState.onCardLinkRetry()
    }

    /**
     * The screen closes itself; a binding left half-way is not asked about.
     */
    fun onBackPressed() = Unit
}
