/*
 * Dagger module that keeps the screen data given to its constructor and supplies the abonement
 * presenter from it, together with a resource manager and a router resolved from the graph.
 */
package ru.evnovel.guestapp.di.component.app.device.user.abonement

import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.di.scope.device.user.AbonementScope
import ru.evnovel.guestapp.presentation.router.abonement.AbonementRouter
import ru.evnovel.guestapp.ui.features.abonement.AbonementPresenter
import ru.evnovel.guestapp.ui.features.abonement.AbonementScreenData
import resources.ResourceManager

@Module
class AbonementModule(
    private val abonementScreenData: AbonementScreenData
) {

    /**
     * AbonementScope caches one presenter per instance of the component carrying that scope, and
     * that presenter always gets this module's abonementScreenData.
     */
    @Provides
    @AbonementScope
    fun provideAbonementPresenter(
        resourceManager: ResourceManager,
        router: AbonementRouter
    ): AbonementPresenter {
        return AbonementPresenter(
            abonementScreenData = abonementScreenData,
            resourceManager = resourceManager,
            router = router
        )
    }
}
