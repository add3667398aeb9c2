/*
 * Wraps payment-card server calls for the signed-in user: each request is built inside the base
 * class's makeAuthRequest helpers, whose lambda gets the user id, and network responses go through
 * converters into app models. Payment account info is either returned directly by
 * getPaymentMethods or published, by unbindCard, into a BehaviorSubject that
 * observeUserPaymentAccounts exposes. Card binding is two calls: getBindCardUrls starts it with an
 * absolute return URL, and bindCard then asks for the binding result with a set delay.
 */
package app.repository

import android.annotation.SuppressLint
import app.auth.AuthHolder
import resources.ResourceManager
import app.rx.ioToIoObservable
import app.repository2.PaymentMethodRepository
import com.redmadrobot.evnovel.model.app.BindCardUrls
import com.redmadrobot.plazius.model.app.PaymentCardBindResult
import com.redmadrobot.plazius.model.app.UserPaymentAccountsInfo
import com.redmadrobot.plazius.model.converter.PaymentCardBindResultConverter
import com.redmadrobot.plazius.model.converter.UserPaymentAccountsInfoConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.util_data.SubjectData
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.BindCardRequest
import com.redmadrobot.plazius.network.request.UnbindCardRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import order.checkout.createPaymentMethodsData
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class PaymentCardRepository(
    val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    val resourceManager: ResourceManager,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), PaymentMethodRepository {

    // rl.a_2 taken as BehaviorSubject (cannot be settled; b_2 is the PublishSubject)
    private val paymentAccountsSubject = BehaviorSubject.create<SubjectData<UserPaymentAccountsInfo>>()

    private fun loadPaymentAccountsInfo(): Single<UserPaymentAccountsInfo> {
        return makeAuthRequestSingle { userId ->
            api.provide().getPaymentAccounts(userId).map { response ->
                UserPaymentAccountsInfoConverter.fromNetwork(response.data)
            }
        }
    }

    override fun getBindCardUrls(resultUrl: String, organizationId: String?): Single<BindCardUrls> {
        return makeAuthRequestSingle { userId ->
            val request = BindCardRequest("${api.serverUrl()?.address}$resultUrl", organizationId)
            api.provide().startPaymentCardBinding(
                userId,
                request
            ).map { BindCardUrls(it, resultUrl) }
        }
    }

    // Reloads the payment accounts and publishes the result (or the error) to the subject
    @SuppressLint("CheckResult")
    override fun unbindCard() {
        // The pipeline is started here and its result goes only to the subject, so callers must
        // watch observeUserPaymentAccounts to see it.
        loadPaymentAccountsInfo()
            .toObservable()
            .ioToIoObservable()
            .subscribe({
                // A BehaviorSubject replays this latest value to anyone who subscribes later.
                paymentAccountsSubject.onNext(SubjectData.of(it))
            }, {
                // Errors are wrapped as data instead of calling onError, so the subject is not
                // terminated and a later reload can still publish.
                paymentAccountsSubject.onNext(SubjectData.error(it))
            })
    }

    override fun observeUserPaymentAccounts(): Observable<SubjectData<UserPaymentAccountsInfo>> {
        // New subscribers get the last published value at once, and nothing before unbindCard has
        // published one.
        return paymentAccountsSubject
    }

    override fun getPaymentMethods(): Single<PaymentMethodsData> {
        // flatMap with Single.just is a plain synchronous mapping of the card data through
        // resourceManager.
        return loadPaymentAccountsInfo()
            .flatMap { Single.just(createPaymentMethodsData(it.paymentCard, resourceManager)) }
    }

    override fun deleteCard(cardId: String?): Completable {
        return makeAuthRequestCompletable {
            // it is the user id from the helper; cardId is passed into the request unchanged, even
            // when null.
            api.provide().unbindPaymentCard(it, UnbindCardRequest(cardId))
        }
    }

    override fun bindCard(timeout: Long, resultUrl: String?): Single<PaymentCardBindResult> {
        // The request is sent on subscription, and only its successful result is held back by
        // timeout ms, e.g. 3000 gives a 3 s pause.
        return makeAuthRequestSingle { userId ->
            api.provide().getPaymentCardBindingResult(userId, resultUrl = resultUrl)
                .delay(timeout, TimeUnit.MILLISECONDS)
                .map { PaymentCardBindResultConverter.fromNetwork(it) }
        }
    }
}
