package com.redmadrobot.evnovel.model.app

import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.BehaviorRelay
import com.redmadrobot.plazius.model.app.CountryCode
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.io.InputStreamReader

/**
 * The countries a phone number can be entered for, read from the JSON asset bundled with the app,
 * and the country of the SIM card in the device.
 */
class CountryCodesDataManager(
    private val context: Context,
    private val gson: Gson
) {

    private val countryCodesRelay = BehaviorRelay.create<List<CountryCode>>()

    /** The countries; the asset is read on the first subscription if it has not been yet. */
    val countryCode: Observable<List<CountryCode>>
        get() = if (countryCodesRelay.hasValue()) countryCodesRelay else parseCountryCodes().andThen(countryCodesRelay)

    /** The country whose ISO code the SIM card reports; nothing when there is no SIM or no match. */
    val countryBySimCard: Observable<CountryCode>
        get() = countryCode.take(1).flatMapMaybe { countries ->
            val simIso = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
            val country = simIso?.takeIf { it.isNotBlank() }
                ?.let { iso -> countries.firstOrNull { it.iso.equals(iso, ignoreCase = true) } }
            if (country != null) Maybe.just(country) else Maybe.empty()
        }

    /** Reads the countries from the asset again. */
    fun parseCountryCodes(): Completable = Completable.fromAction {
        val countries: List<CountryCode> = context.assets.open(ASSET_NAME).use { stream ->
            gson.fromJson(InputStreamReader(stream, Charsets.UTF_8), object : TypeToken<List<CountryCode>>() {}.type)
        }
        countryCodesRelay.accept(countries)
    }

    private companion object {
        const val ASSET_NAME = "country_codes.json"
    }
}
