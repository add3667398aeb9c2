package ru.evnovel.guestapp.di.component.app.device.user

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.weborder.WebOrderModule
import ru.evnovel.guestapp.presentation.presenter.weborder.WebOrderPresenter

/**
 * Graph of one web order flow (pre-order, showcase or abonement), built from the order component
 * with the WebOrderType that selects the use case.
 */
@Subcomponent(modules = [WebOrderModule::class])
interface WebOrderComponent {

    fun inject(presenter: WebOrderPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): WebOrderComponent

        fun webOrderModule(module: WebOrderModule): Builder
    }
}
