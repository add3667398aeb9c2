/*
 * Turns an abonement into one stamp item per slot. Used slots come first and the remaining slots
 * are labelled with a countdown.
 */
package ru.evnovel.guestapp.ui.features.abonement

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import resources.ResourceManager
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.ui_data.abonement.stamps.AbonementStampsGrid

object AbonementDataProducer {
    fun produceStamps(
        abonement: Abonement,
        resourceManager: ResourceManager,
    ): List<DisplayableItem> {
        val stamps = mutableListOf<DisplayableItem>()
        for (stampPosition in 0 until abonement.itemsCount) {
            // Example: itemsCount 5 and usedItemsCount 2 give used, used, "3", "2", "1". A zero or
            // negative itemsCount gives an empty list.
            val stampItem = if (stampPosition < abonement.usedItemsCount) {
                AbonementStampsGrid.AbonementUsedStamp
            } else {
                AbonementStampsGrid.AbonementStamp(
                    (abonement.itemsCount - stampPosition).toString()
                )
            }
            stamps.add(stampItem)
        }
        return stamps
    }
}
