/*
 * Holds a platform Geocoder tied to the first locale in the device configuration, falling back to
 * Russian for Russia when that lookup yields no locale.
 */
package location

import android.content.Context
import android.location.Geocoder
import geolocation.LocationGeocoder
import java.util.Locale

class AddressGeocoder(
  context: Context
) : LocationGeocoder {

  private val locale = context.resources.configuration.locales[0] ?: DEFAULT_LOCALE
  private val geocoder = Geocoder(context, locale)

  companion object {
    private val SUPPORTED_COUNTRY_CODES = "RU UA BY KZ".split(" ")
    private val DEFAULT_LOCALE = Locale("ru", "RU")
  }

}
