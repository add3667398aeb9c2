/*
 * Dagger bindings for order history. A HistoryDataRepository, built from the API holder,
 * persistent storage and auth holder, is bound as HistoryRepository. It feeds both the
 * OrderWithCurrencyInteractor, which also takes currency data, and the HistoryItemsLoader. The
 * providers are unscoped, so each consumer may get its own repository instance.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository.HistoryDataRepository
import app.repository2.HistoryRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import history.HistoryItemsLoader
import history.OrderWithCurrencyInteractor
import app.auth.AuthHolder
import ru.evnovel.guestapp.repository.CurrencyRepository

@Module
class HistoryModule {
    @Provides
    fun provideHistoryUseCase(historyRepository: HistoryRepository, currencyRepository: CurrencyRepository
    ): OrderWithCurrencyInteractor {
        return OrderWithCurrencyInteractor(historyRepository, currencyRepository)
    }

    @Provides
    fun provideHistoryFilter(historyRepository: HistoryRepository): HistoryItemsLoader {
        return HistoryItemsLoader(historyRepository)
    }

    @Provides
    fun provideHistoryRepository(api: ApiHolder<Api>, storage: PersistentStorage,
                                 authHolder: AuthHolder
    ): HistoryRepository {
        return HistoryDataRepository(api, storage, authHolder)
    }
}
