/*
 * Builds the fixed explanatory lists shown on the "about" screens for coupons, bonuses and ranks.
 * Each entry pairs an icon with a short label and a detailed text, all resolved through the
 * ResourceManager passed in. The object keeps no state, so every call reads the resources again
 * and returns a new list.
 */
package ru.evnovel.guestapp.ui.producer

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.place.PlaceAboutListItem
import resources.ResourceManager

object PlaceAboutDataProducer {

    /**
     * Coupons and bonuses each get a single entry, so their lists always have exactly one element.
     */
    fun getCouponsAboutDescription(resourceManager: ResourceManager): List<DisplayableItem> = listOf(
            PlaceAboutListItem(
                    resourceManager.getDrawable(R.drawable.ic_place_about_coupons),
                    resourceManager.getString(R.string.wallet_info_promobonuses_about_label),
                    resourceManager.getString(R.string.wallet_info_promobonuses_about_detailed)
            )
    )

    fun getBonusesAboutDescription(resourceManager: ResourceManager): List<DisplayableItem> = listOf(
            PlaceAboutListItem(
                    resourceManager.getDrawable(R.drawable.ic_place_about_bonuses),
                    resourceManager.getString(R.string.wallet_info_bonuses_about_label),
                    resourceManager.getString(R.string.wallet_info_bonuses_about_detailed)
            )
    )

    /**
     * Rank help has three entries in a fixed order: rank up, rank down, then change notifications.
     * The notifications entry always uses the "disabled" detailed text, whatever the user's real
     * setting.
     */
    fun getRankAboutDescription(resourceManager: ResourceManager): List<DisplayableItem> = listOf(
            PlaceAboutListItem(
                    resourceManager.getDrawable(R.drawable.ic_ranks_about_rank_up),
                    resourceManager.getString(R.string.ranks_info_rank_up_label),
                    resourceManager.getString(R.string.ranks_info_rank_up_detailed)
            ),
            PlaceAboutListItem(
                    resourceManager.getDrawable(R.drawable.ic_ranks_about_rank_down),
                    resourceManager.getString(R.string.ranks_info_rank_down_label),
                    resourceManager.getString(R.string.ranks_info_rank_down_detailed)
            ),
            PlaceAboutListItem(
                    resourceManager.getDrawable(R.drawable.ic_ranks_about_rank_notify),
                    resourceManager.getString(R.string.ranks_info_rank_change_notifications_label),
                    resourceManager.getString(R.string.ranks_info_rank_change_notifications_disabled_detailed)
            )
    )
}
