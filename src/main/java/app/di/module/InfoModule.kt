package app.di.module

import app.repository.InformationRepositoryImpl
import app.repository2.InformationRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.di.scope.device.DeviceScope

/**
 * The app's information pages (agreements, rules, support), read from the server and kept in the
 * persistent storage. One repository for the device graph: the documents the start screen loads
 * are the ones the agreements gate and the screens below it read.
 */
@Module
class InfoModule {

    @Provides
    @DeviceScope
    fun provideInformationRepository(api: ApiHolder<Api>, persistentStorage: PersistentStorage): InformationRepository =
        InformationRepositoryImpl(api, persistentStorage)
}
