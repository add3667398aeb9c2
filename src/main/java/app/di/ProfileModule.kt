package app.di

import app.auth.AuthHolder
import app.repository.CurrencyRepositoryImpl
import app.repository.ProfileRepositoryImpl
import app.repository2.UserProfileRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.UploadApi
import com.redmadrobot.plazius.network.UploadApiHolder
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.repository.CurrencyRepository

/**
 * The signed-in user's profile (read, edited, avatar upload) and the currencies it is shown in.
 */
@Module
class ProfileModule {

    @Provides
    fun provideProfileRepository(
        api: ApiHolder<Api>,
        uploadApi: UploadApiHolder<UploadApi>,
        storage: PersistentStorage,
        authHolder: AuthHolder,
        resourceManager: ResourceManager
    ): UserProfileRepository = ProfileRepositoryImpl(api, uploadApi, storage, authHolder, resourceManager)

    @Provides
    fun provideCurrencyRepository(
        api: ApiHolder<Api>,
        resourceManager: ResourceManager
    ): CurrencyRepository = CurrencyRepositoryImpl(api, resourceManager)
}
