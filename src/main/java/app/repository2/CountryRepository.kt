package app.repository2

import com.redmadrobot.plazius.model.app.CountryCode
import io.reactivex.Completable
import io.reactivex.Single

/**
 * getCurrentCountry gives a Single, so the value is only known once it is subscribed to.
 */
interface CountryRepository {
    fun getCurrentCountry(): Single<CountryCode>
    fun getCountries(): Single<List<CountryCode>>
    fun resetCountry(): Completable
}
