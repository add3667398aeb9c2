/*
 * Models a support option with a title: either an external app reached by URL or the default
 * option. Both kinds are Serializable and DisplayableItem.
 */
package com.redmadrobot.plazius.model.ui_data.profile

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable
import ru.evnovel.client.R.string as AppStrings
import resources.ResourceManager

sealed class SupportTypeData(
    val title: String
) : Serializable, DisplayableItem {

    companion object {
        /**
         * Builds the default option, reading its title through the ResourceManager from the
         * support_default_title string.
         */
        fun getDefaultSupportData(
            resourceManager: ResourceManager
        ) = DefaultSupportData(
            resourceManager.getString(AppStrings.support_default_title)
        )
    }

    /**
     * A plain class rather than a data class, so two instances with equal title and url are not
     * equal.
     */
    class ExternalAppData(
        title: String,
        val url: String
    ) : SupportTypeData(title)

    class DefaultSupportData(
        title: String
    ) : SupportTypeData(title)

}
