package ru.evnovel.guestapp.di.component.app.device.user

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.user.EnterPromocodeModule
import ru.evnovel.guestapp.presentation.presenter.promocode.EnterPromocodePresenter
import ru.evnovel.guestapp.presentation.presenter.promocode.PromocodeCampaignsPresenter

/**
 * Graph of the promo code flow: entering a code and the list of campaigns it opens.
 */
@Subcomponent(modules = [EnterPromocodeModule::class])
interface EnterPromocodeComponent {

    fun inject(presenter: EnterPromocodePresenter)

    fun inject(presenter: PromocodeCampaignsPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): EnterPromocodeComponent

        fun enterPromocodeModule(module: EnterPromocodeModule): Builder
    }
}
