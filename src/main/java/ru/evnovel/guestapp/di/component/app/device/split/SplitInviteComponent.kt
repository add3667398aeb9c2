/*
 * Dagger subcomponent that member-injects the split-invite presenter, adding SplitInviteModule to
 * the bindings of the device graph that creates it.
 */
package ru.evnovel.guestapp.di.component.app.device.split

import dagger.Subcomponent
import app.di.SplitInviteModule
import app.splitorder2.SplitInvitePresenter

@Subcomponent(modules = [SplitInviteModule::class])
interface SplitInviteComponent {
    fun inject(splitInvitePresenter: SplitInvitePresenter)

    @Subcomponent.Builder
    interface Builder {
        fun build(): SplitInviteComponent

        fun splitInviteModule(module: SplitInviteModule): Builder
    }
}
