/*
 * Dagger subcomponent injecting BribeRiaPresenter and NearbyPlacesPresenter with NetworkModule's
 * bindings; the builder lets the parent pass a configured NetworkModule before build().
 */
package app.di.component

import app.di.NetworkModule
import app.nearby.NearbyPlacesPresenter
import app.briberia.BribeRiaPresenter
import dagger.Subcomponent

@Subcomponent(modules = [NetworkModule::class])
interface NetworkComponent {

    fun inject(presenter: BribeRiaPresenter)
    fun inject(presenter: NearbyPlacesPresenter)

    @Subcomponent.Builder
    interface NetworkComponentBuilder {
        fun build(): NetworkComponent

        fun networkModule(module: NetworkModule): NetworkComponentBuilder
    }
}
