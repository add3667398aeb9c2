package app.di.module

import app.repository.InformationRepositoryImpl
import app.repository2.InformationRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides

/**
 * The app's information pages (agreements, rules, support), read from the server and kept in the
 * persistent storage.
 */
@Module
class InfoModule {

    @Provides
    fun provideInformationRepository(api: ApiHolder<Api>, persistentStorage: PersistentStorage): InformationRepository =
        InformationRepositoryImpl(api, persistentStorage)
}
