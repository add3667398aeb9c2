package app.di.component

import app.paymentresult.ValidateCodePresenter
import dagger.Subcomponent

/**
 * Used only for ValidateCodePresenter, which lives in the paymentresult package.
 */
@Subcomponent
interface PaymentSummaryComponent {
    fun inject(presenter: ValidateCodePresenter)

    @Subcomponent.Builder
    interface PaymentSummaryComponentBuilder {
        fun build(): PaymentSummaryComponent
    }
}
