/*
 * Provides the countries-with-cities repository and the location-choice repository built on it;
 * both draw on one in-memory countries holder owned by this module instance, so the cache lives as
 * long as that instance does.
 */
package app.di.module

import app.storage.ValueHolder
import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.business_logic.CountriesWithCitiesDataRepository
import ru.evnovel.guestapp.business_logic.city_select.ChooseUserLocationDataRepository
import ru.evnovel.guestapp.repository.ChooseUserLocationRepository
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository

/**
 * The countries and cities the app works in. The list is loaded once and kept in memory for the
 * life of the device component.
 */
@Module
class CountriesWithCitiesModule {

    /**
     * Shared by every repository this module creates; get returns null until put stores a list,
     * and put(null) clears it again.
     */
    private val countriesCache = object : ValueHolder<List<Country>> {

        // Volatile so that a list stored on one thread is visible to reads on other threads.
        @Volatile
        private var countries: List<Country>? = null

        override fun get(): List<Country>? = countries

        override fun put(data: List<Country>?) {
            countries = data
        }
    }

    @Provides
    fun provideCountriesWithCitiesRepository(api: ApiHolder<Api>): CountriesWithCitiesRepository =
        CountriesWithCitiesDataRepository(api, countriesCache)

    @Provides
    fun provideChooseUserLocationRepository(
        countriesWithCitiesRepository: CountriesWithCitiesRepository
    ): ChooseUserLocationRepository = ChooseUserLocationDataRepository(countriesWithCitiesRepository)
}
