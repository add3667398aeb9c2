/*
 * Dagger subcomponent for history screens: it injects the detail presenter and both list
 * presenters with bindings from HistoryModule and the parent graph. The parent obtains it through
 * the builder, passing a HistoryModule instance before build().
 */
package app.di.component

import app.di.HistoryModule
import app.history.detail.HistoryDetailPresenter
import app.profile.HistoryListPresenter
import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.history.OrderHistoryListPresenter

@Subcomponent(modules = [HistoryModule::class])
interface HistoryComponent {
    fun inject(presenter: HistoryDetailPresenter)
    fun inject(presenter: OrderHistoryListPresenter)
    fun inject(presenter: HistoryListPresenter)

    @Subcomponent.Builder
    interface HistoryComponentBuilder {
        fun build(): HistoryComponent
        fun historyModule(module: HistoryModule): HistoryComponentBuilder
    }
}
