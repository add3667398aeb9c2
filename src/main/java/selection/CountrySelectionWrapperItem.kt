/*
 * Wraps a Country so it can be shown as a recycler DisplayableItem.
 */
package selection

import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class CountrySelectionWrapperItem(val country: Country) : DisplayableItem
