/*
 * Dagger subcomponent that injects PaymentResultPresenter with PaymentResultModule's bindings; the
 * parent builds it after passing the module instance through paymentResultModule().
 */
package app.di.component

import app.di.PaymentResultModule
import app.paymentresult.PaymentResultPresenter
import dagger.Subcomponent

@Subcomponent(modules = [PaymentResultModule::class])
interface PaymentResultComponent {
    fun inject(target: PaymentResultPresenter)

    @Subcomponent.Builder
    interface PaymentResultComponentBuilder {
        fun build(): PaymentResultComponent

        fun paymentResultModule(module: PaymentResultModule): PaymentResultComponentBuilder
    }
}
