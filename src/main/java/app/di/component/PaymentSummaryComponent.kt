/*
 * Dagger subcomponent injecting ValidateCodePresenter with ValidateCodeModule's bindings; its
 * builder takes no module, so Dagger creates that module itself when needed.
 */
package app.di.component

import app.paymentresult.ValidateCodePresenter
import app.di.ValidateCodeModule
import dagger.Subcomponent

@Subcomponent(modules = [ValidateCodeModule::class])
interface PaymentSummaryComponent {
    fun inject(presenter: ValidateCodePresenter)

    @Subcomponent.Builder
    interface PaymentSummaryComponentBuilder {
        fun build(): PaymentSummaryComponent
    }
}
