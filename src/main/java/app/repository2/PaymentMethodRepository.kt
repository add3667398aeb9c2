/*
 * Manages payment cards: binding with a timeout and optional result URL, unbinding, deletion, bind
 * URLs, listing payment methods and observing account info.
 */
package app.repository2

import com.redmadrobot.evnovel.model.app.BindCardUrls
import com.redmadrobot.plazius.model.app.PaymentCardBindResult
import com.redmadrobot.plazius.model.app.UserPaymentAccountsInfo
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.util_data.SubjectData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentMethodRepository {
    fun bindCard(
        timeout: Long,
        resultUrl: String?
    ): Single<PaymentCardBindResult>
    fun unbindCard()
    /**
     * Both the purchase token and the returned Completable are nullable.
     */
    fun deleteCard(purchaseToken: String?): Completable?
    fun getPaymentMethods(): Single<PaymentMethodsData>
    fun getBindCardUrls(resultUrl: String, organizationId: String?): Single<BindCardUrls>
    /**
     * Account info arrives wrapped in SubjectData through an Observable, so subscribers can
     * receive more than one value.
     */
    fun observeUserPaymentAccounts(): Observable<SubjectData<UserPaymentAccountsInfo>>
}
