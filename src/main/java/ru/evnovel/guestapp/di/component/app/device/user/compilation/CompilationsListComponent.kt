/*
 * Declares an unscoped Dagger subcomponent for the compilations list. Its builder takes a
 * CompilationsListModule, and the component injects a CompilationsListPresenter.
 */
package ru.evnovel.guestapp.di.component.app.device.user.compilation

import dagger.Subcomponent
import ru.evnovel.guestapp.di.module.device.user.CompilationsListModule
import ru.evnovel.guestapp.presentation.presenter.feed.CompilationsListPresenter

/**
 * Graph of the list of compilations.
 */
@Subcomponent(modules = [CompilationsListModule::class])
interface CompilationsListComponent {

    /**
     * Fills the presenter's injected members from this graph and its parents.
     */
    fun inject(presenter: CompilationsListPresenter)

    @Subcomponent.Builder
    interface Builder {

        fun build(): CompilationsListComponent

        fun compilationsListModule(module: CompilationsListModule): Builder
    }
}
