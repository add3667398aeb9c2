/*
 * Marks a placeholder row as a DisplayableItem that holds no data.
 */
package app.information

import com.redmadrobot.plazius.model.recycler.DisplayableItem

class PlaceholderItem : DisplayableItem
