/*
 * Module-less Dagger subcomponent that injects RpkPresenter and SessionManager from bindings
 * available through its parent component.
 */
package app.di.component

import app.session.SessionManager
import dagger.Subcomponent
import ui.rpk.RpkPresenter

@Subcomponent
interface MiscComponent {
    fun inject(target: RpkPresenter)

    fun inject(target: SessionManager)

    @Subcomponent.Builder
    interface MiscComponentBuilder {
        fun build(): MiscComponent
    }
}
