/*
 * Declares an unscoped Dagger subcomponent whose builder receives an ActiveSearchModule instance.
 * The component injects the active search presenter.
 */
package ru.evnovel.guestapp.di.component.app.device.user.active_search

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.ActiveSearchModule
import ru.evnovel.guestapp.presentation.presenter.active_search.ActiveSearchPresenter

/**
 * Graph of the active (typed) search screen.
 */
@Subcomponent(modules = [ActiveSearchModule::class])
interface ActiveSearchComponent {

    /**
     * With no scope annotation, any unscoped binding the presenter asks for is created anew on
     * each injection.
     */
    fun inject(presenter: ActiveSearchPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): ActiveSearchComponent

        fun activeSearchModule(module: ActiveSearchModule): Builder
    }
}
