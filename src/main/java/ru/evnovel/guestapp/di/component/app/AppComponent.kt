package ru.evnovel.guestapp.di.component.app

import app.di.model.ModelModule
import dagger.Component
import javax.inject.Singleton
import ru.evnovel.guestapp.di.component.app.device.DeviceComponent

/**
 * Root of the Dagger graph, built once per process by ComponentControllerImpl. It holds the
 * application-wide bindings of [ModelModule]; everything else lives in [DeviceComponent] and below.
 */
@Singleton
@Component(modules = [ModelModule::class])
interface AppComponent {

    /**
     * Each call returns a fresh builder; ComponentControllerImpl keeps the one DeviceComponent.
     */
    fun deviceBuilder(): DeviceComponent.Builder

    @Component.Builder
    interface Builder {

        fun build(): AppComponent

        /**
         * Required: ModelModule takes the Application, so Dagger cannot create it itself.
         */
        fun modelModule(modelModule: ModelModule): Builder
    }
}
