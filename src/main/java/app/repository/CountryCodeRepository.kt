/*
 * Adapts the country codes data manager to the repository interface. firstOrError turns each
 * stream into a one-shot result and signals an error if the stream completes without emitting.
 */
package app.repository

import app.repository2.CountryRepository
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.evnovel.model.app.CountryCodesDataManager
import io.reactivex.Completable
import io.reactivex.Single

class CountryCodeRepository(private val dataManager: CountryCodesDataManager) : CountryRepository {

    override fun getCountries(): Single<List<CountryCode>> =
        dataManager.countryCode.firstOrError()

    override fun resetCountry(): Completable =
        dataManager.parseCountryCodes()

    override fun getCurrentCountry(): Single<CountryCode> =
        dataManager.countryBySimCard.firstOrError()
}
