/*
 * Declares an unscoped Dagger subcomponent for the personal feed tab. Its builder takes a
 * FeedListModule, and the component injects a PersonalFeedPresenter.
 */
package ru.evnovel.guestapp.di.component.app.device.user.feed

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.FeedListModule
import ru.evnovel.guestapp.presentation.presenter.feed.PersonalFeedPresenter

/**
 * Graph of the personal feed tab.
 */
@Subcomponent(modules = [FeedListModule::class])
interface FeedListComponent {

    fun inject(presenter: PersonalFeedPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): FeedListComponent

        fun feedListModule(module: FeedListModule): Builder
    }
}
