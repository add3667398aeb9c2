package app.di.module

import app.repository.RateInfoRepositoryImpl
import app.repository2.RateRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import dagger.Module
import dagger.Provides

/**
 * What the app remembers about asking the user to rate it.
 */
@Module
class RateAppModule {

    @Provides
    fun provideRateRepository(storage: PersistentStorage): RateRepository = RateInfoRepositoryImpl(storage)
}
