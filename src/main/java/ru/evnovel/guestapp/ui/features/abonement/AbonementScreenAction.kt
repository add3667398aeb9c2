/*
 * Declares the screen's single render action and the extension that builds it from an Abonement,
 * collecting the stamps, the formatted expiry text and the description.
 */
package ru.evnovel.guestapp.ui.features.abonement

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Abonement

sealed class AbonementScreenAction {
    class ShowAbonement(
        val title: String,
        val stamps: List<DisplayableItem>,
        val expirationDates: String,
        val howToWork: String
    ) : AbonementScreenAction()
}

/**
 * The expiry date is formatted with the pattern "dd.MM.yy" and inserted into the
 * place_tab_loyalty_gift_time string resource.
 */
fun Abonement.toAbonementScreenAction(resourceManager: ResourceManager) =
    AbonementScreenAction.ShowAbonement(
        title = name,
        stamps = AbonementDataProducer.produceStamps(this, resourceManager),
        expirationDates = resourceManager.getString(
            R.string.place_tab_loyalty_gift_time, expirationDate.value.toString("dd.MM.yy")
        ),
        howToWork = description
    )
