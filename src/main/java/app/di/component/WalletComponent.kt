/*
 * Dagger subcomponent that injects the reservation start, finish and success presenters using
 * ReservationModule's bindings.
 */
package app.di.component

import app.reservation2.ReservationFinishPresenter
import app.reservation2.ReservationStartPresenter
import app.reservation2.ReservationStartPresenter2
import app.reservation2.ReservationSuccessPresenter
import app.di.ReservationModule
import dagger.Subcomponent
import ru.evnovel.guestapp.di.scope.device.user.ReservationScope

@ReservationScope
@Subcomponent(modules = [ReservationModule::class])
interface WalletComponent {
    fun inject(presenter: ReservationFinishPresenter)

    fun inject(presenter: ReservationStartPresenter)

    fun inject(presenter: ReservationStartPresenter2)

    fun inject(presenter: ReservationSuccessPresenter)

    @Subcomponent.Builder
    interface WalletComponentBuilder {
        fun build(): WalletComponent
    }
}
