package ru.evnovel.guestapp.model.converter.abonement

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.model.network.abonement.NWAbonement

/**
 * This class provides some function to convert network model to application model.
 */
object AbonementConverter {

    /**
     * This function convert nullable data model [NWAbonement] to non-nullable data [Abonement].
     */
    private fun convert(abonement: NWAbonement): Abonement = Abonement(
        id = abonement.id.getOrDie("NWAbonement.id"),
        name = abonement.name.getOrDie("NWAbonement.name"),
        description = abonement.description.getOrDie("NWAbonement.description"),
        abonementImageUrl = abonement.iconImageUrl.getOrDie("NWAbonement.iconImageUrl"),
        usedItemsCount = abonement.usedItemsCount.getOrDie("NWAbonement.usedItemsCount").toInt(),
        itemsCount = abonement.itemsCount.getOrDie("NWAbonement.itemsCount").toInt(),
        expirationDate = abonement.expirationDate.getOrDie("NWAbonement.expirationDate")
    )

    /**
     * This function convert list of nullable data model [NWAbonement] to list of non-nullable data [Abonement].
     */
    fun fromNetwork(list: List<NWAbonement?>?): List<Abonement> =
        list?.mapNotNull { element -> element?.let { convert(it) } }.orEmpty()
}
