package auth

import app.repository2.CountryRepository
import com.redmadrobot.plazius.model.app.CountryCode
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The country codes a phone number can be entered with: the list, the country of the SIM card
 * and a search by name or dialling code.
 */
class CountryCodesUseCase(private val countryRepository: CountryRepository) {

    /**
     * Reads the country codes into the repository; the other calls use what it read.
     */
    fun loadCountryCodes(): Completable = countryRepository.resetCountry()

    /**
     * The country to preselect: the one of the SIM card, else the first of the list.
     */
    fun countryCodes(): Single<CountryCode> =
            countryRepository.getCurrentCountry()
                    .flatMap { country -> if (country != null) Single.just(country) else firstCountry() }
                    .onErrorResumeNext { firstCountry() }

    private fun firstCountry(): Single<CountryCode> = countryRepository.getCountries().map { it.first() }

    /**
     * Countries whose name, ISO code or dialling code contains [text], ignoring case; an empty
     * text gives every country.
     */
    fun searchCountryCodes(text: CharSequence): Single<List<CountryCode>> =
            countryRepository.getCountries().map { countries ->
                if (text.isEmpty()) {
                    countries
                } else {
                    countries.filter { country ->
                        country.name.contains(text, ignoreCase = true) ||
                                country.iso.contains(text, ignoreCase = true) ||
                                country.phoneCode.contains(text, ignoreCase = true)
                    }
                }
            }
}
