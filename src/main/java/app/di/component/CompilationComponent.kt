/*
 * Dagger subcomponent that injects CompilationPresenter using CompilationModule's bindings on top
 * of the parent graph; its builder accepts the module instance before build().
 */
package app.di.component

import app.di.CompilationModule
import dagger.Subcomponent
import ru.evnovel.guestapp.presentation.presenter.compilation.CompilationPresenter

@Subcomponent(modules = [CompilationModule::class])
interface CompilationComponent {
    fun inject(target: CompilationPresenter)

    @Subcomponent.Builder
    interface CompilationComponentBuilder {
        fun build(): CompilationComponent
        fun compilationModule(module: CompilationModule): CompilationComponentBuilder
    }
}
