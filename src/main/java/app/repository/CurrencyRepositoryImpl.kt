/*
 * Serves the currency list from an in-memory cache that is refetched when it is empty or older
 * than 24 hours. loadFromServer fetches the list, converts each item to CurrencyInfo and replaces
 * the cache. getCurrenciesList chooses between a cached copy and that fetch, and loadCurrencies
 * forces the fetch.
 */
package app.repository

import resources.ResourceManager
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.converter.CurrencyInfoConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.network.unwrapData
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.repository.CurrencyRepository
import java.util.concurrent.TimeUnit

class CurrencyRepositoryImpl(
    private val api: ApiHolder<Api>,
    private val resourceManager: ResourceManager,
) : CurrencyRepository {

    /**
     * Starts at 0, so before the first successful load the age is far above the TTL.
     */
    private var lastUpdated: Long = 0
    private val cacheTtl: Long = TimeUnit.HOURS.toMillis(24)

    private val cachedCurrencies = mutableListOf<CurrencyInfo>()

    private fun loadFromServer(): Single<List<CurrencyInfo>> {
        return api.provide()
            .getCurrencies()
            .unwrapData()
            .map {
                it.map { CurrencyInfoConverter.fromNetwork(it) }
            }
            .doOnSuccess {
                // Clearing, stamping and refilling under the list's lock keep the copy made in
                // getCurrenciesList from seeing a half-filled list.
                synchronized(cachedCurrencies) {
                    cachedCurrencies.clear()
                    lastUpdated = System.currentTimeMillis()
                    cachedCurrencies.addAll(it)
                }
            }
    }

    override fun getCurrenciesList(): Single<List<CurrencyInfo>> {
        // Example: a cache filled 25 hours ago is 90,000,000 ms old, which is more than 86,400,000
        // ms, so the server is called again.
        val isCacheOutdated = System.currentTimeMillis() - lastUpdated > cacheTtl
        return if (cachedCurrencies.isEmpty() || isCacheOutdated) {
            loadFromServer()
        } else {
            // Hands out a copy, so a later clear/addAll does not change a list a caller already
            // holds.
            Single.just(synchronized(cachedCurrencies) { cachedCurrencies.toList() })
        }
    }

    override fun loadCurrencies(): Completable {
        // The value is dropped and only the cache refill remains.
        return loadFromServer().ignoreElement()
    }
}
