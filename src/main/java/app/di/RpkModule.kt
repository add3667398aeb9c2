package app.di

import app.auth.AuthHolder
import app.payment.PaymentCodeInteractor
import app.repository.PaymentCodeDataRepository
import app.repository2.PaymentCodeRepository
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides

/**
 * The payment code (RPK) the guest shows at the till as a barcode or QR code.
 */
@Module
class RpkModule {

    @Provides
    fun providePaymentCodeRepository(api: ApiHolder<Api>, authHolder: AuthHolder): PaymentCodeRepository =
        PaymentCodeDataRepository(api, authHolder)

    @Provides
    fun providePaymentCodeInteractor(rpkRepository: PaymentCodeRepository): PaymentCodeInteractor =
        PaymentCodeInteractor(rpkRepository)
}
