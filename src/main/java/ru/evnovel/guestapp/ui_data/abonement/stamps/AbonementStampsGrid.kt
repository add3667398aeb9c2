package ru.evnovel.guestapp.ui_data.abonement.stamps

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A cell of an abonement's grid of stamps: one per item of the abonement. */
sealed class AbonementStampsGrid : DisplayableItem {

    /** An item not used yet, labelled with how many items are left from it on. */
    data class AbonementStamp(val label: String) : AbonementStampsGrid()

    /** An item already used. */
    object AbonementUsedStamp : AbonementStampsGrid()
}
