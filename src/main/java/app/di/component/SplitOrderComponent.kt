/*
 * Dagger subcomponent for split-order screens: it injects a bottom-panel view, a close dialog and
 * two presenters with RepositoryModule's bindings. Its builder takes no module instance, so Dagger
 * creates RepositoryModule itself if needed.
 */
package app.di.component

import presenters.SplitOrderPresenter
import app.splitorder2.SubOrderPresenter
import com.redmadrobot.plazius.ui.view.split_order.SplitOrderBottomPanelLayout
import app.di.RepositoryModule
import dagger.Subcomponent
import ui.splitorder.CloseSplitOrderDialog

@Subcomponent(modules = [RepositoryModule::class])
interface SplitOrderComponent {
    fun inject(to: SplitOrderBottomPanelLayout)

    fun inject(dialog: CloseSplitOrderDialog)

    fun inject(presenter: SplitOrderPresenter)

    fun inject(presenter: SubOrderPresenter)

    @Subcomponent.Builder
    interface SplitOrderComponentBuilder {
        fun build(): SplitOrderComponent
    }
}
