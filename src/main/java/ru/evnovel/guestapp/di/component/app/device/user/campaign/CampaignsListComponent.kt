/*
 * Declares an unscoped Dagger subcomponent for the campaigns tab. It is built with a
 * CampaignsListModule instance and fills a CampaignsListPresenter.
 */
package ru.evnovel.guestapp.di.component.app.device.user.campaign

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.CampaignsListModule
import ru.evnovel.guestapp.presentation.presenter.feed.CampaignsListPresenter

/**
 * Graph of the campaigns tab.
 */
@Subcomponent(modules = [CampaignsListModule::class])
interface CampaignsListComponent {

    /**
     * Sets the presenter's injected members; it is called on a presenter that already exists.
     */
    fun inject(presenter: CampaignsListPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): CampaignsListComponent

        fun campaignsListModule(module: CampaignsListModule): Builder
    }
}
