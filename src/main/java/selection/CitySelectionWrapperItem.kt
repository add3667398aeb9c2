/*
 * Wraps a City so it can be shown as a recycler DisplayableItem.
 */
package selection

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class CitySelectionWrapperItem(val city: City) : DisplayableItem
