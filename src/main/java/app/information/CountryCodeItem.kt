/*
 * Wraps a CountryCode so it can appear as a DisplayableItem in lists.
 */
package app.information

import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.recycler.DisplayableItem

class CountryCodeItem(val countryCode: CountryCode) : DisplayableItem
