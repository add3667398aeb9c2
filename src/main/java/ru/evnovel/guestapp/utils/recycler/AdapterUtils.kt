/*
 * Helpers that turn list and pagination state into adapter input. A DiffUtil callback becomes
 * AdapterData holding the new list and its diff. A page state becomes the campaign list with
 * error, empty and loading rows.
 */
package ru.evnovel.guestapp.utils.recycler

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import java.util.Collections.singletonList
import app.paginator.PageState
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.campaigns.CampaignsEmptyItem
import ru.evnovel.guestapp.model.common.ErrorItem
import ru.evnovel.guestapp.model.common.FirstErrorItem
import ru.evnovel.guestapp.model.common.LoadingItem
import resources.ResourceManager

/**
 * Runs the diff on this callback and pairs the result with newList, so the adapter can apply
 * updates for that exact list.
 */
fun DiffUtil.Callback.calculateDiff(
        newList: List<DisplayableItem>
): AdapterData<List<DisplayableItem>> {
    return AdapterData(newList, DiffUtil.calculateDiff(this))
}


fun <Entity : DisplayableItem, ReloadConditionData> PageState<Entity, ReloadConditionData>.produceCampaignsPaginationList(
        resourceManager: ResourceManager,
        externalDataList: List<DisplayableItem> = this.currentItems()): List<DisplayableItem> {
    val errorLabel = resourceManager.getString(R.string.error_label)
    // A first-load error comes before an empty state, and either one replaces the whole list.
    // Otherwise a header row (refresh error, or loading before the first page) goes before the
    // items and a footer row (next-page error, or loading) goes after them. For example, three
    // items with the next page still loading give the three items followed by LoadingItem. A null
    // error message falls back to the generic error label.
    return when {
        this.hasFirstError() -> singletonList(FirstErrorItem(this.errorMessage()
                ?: errorLabel))
        this.isEmpty() -> singletonList(CampaignsEmptyItem())
        else -> when {
            this.hasRefreshError() -> singletonList(ErrorItem(this.errorMessage()
                    ?: errorLabel))
            !this.isFirstPageLoaded() -> singletonList(LoadingItem)
            else -> emptyList()
        } + externalDataList + when {
            this.hasNextError() -> singletonList(ErrorItem(this.errorMessage()
                    ?: errorLabel))
            !this.isNextPageLoaded() -> singletonList(LoadingItem)
            else -> emptyList()
        }
    }
}
