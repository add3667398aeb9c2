package app.repository2

import com.redmadrobot.plazius.model.app.BindCardUrls
import com.redmadrobot.plazius.model.app.PaymentCardBindResult
import com.redmadrobot.plazius.model.app.UserPaymentAccountsInfo
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.util_data.SubjectData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentMethodRepository {
    /**
     * The returned Single may itself be null.
     */
    fun bindCard(
        countryId: Long,
        orderId: String
    ): Single<PaymentCardBindResult?>?
    fun unbindCard()
    /**
     * Both purchaseToken and the Completable are nullable.
     */
    fun deleteCard(purchaseToken: String?): Completable?
    fun getPaymentMethods(): Single<PaymentMethodsData>
    fun getBindCardUrls(redirectSuccess: String, redirectError: String): Single<BindCardUrls>
    /**
     * Values are wrapped in SubjectData, not emitted bare.
     */
    fun observeUserPaymentAccounts(): Observable<SubjectData<UserPaymentAccountsInfo>>
}
