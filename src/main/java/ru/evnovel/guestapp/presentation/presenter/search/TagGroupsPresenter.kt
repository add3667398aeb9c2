/*
 * Drives a tag-filter screen. On first attach it loads tag groups through searchUseCase into
 * tagGroups and pushes a flattened display list into contentListSource. The subscriber on that
 * relay prepends a search field item, diffs each list against the previous one and hands the
 * result to the view. Tag clicks, search queries, group-screen results, clear and apply change
 * localSelectedSet, refresh the button states or push a new list into the same relay.
 */
package ru.evnovel.guestapp.presentation.presenter.search

import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.mapToDiffResult
import app.component.AppComponentHolder
import app.rx.delayEmitting
import extensions.exhaustive
import app.rx.ioToMainSingle
import app.rx.ioToMainObservable
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import com.jakewharton.rxrelay2.BehaviorRelay
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import base.BasePresenter
import permissions.PermissionsManager
import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.search.SearchFieldItem
import ru.evnovel.guestapp.model.search.TagGroupMoreItem
import ru.evnovel.guestapp.model.search.TagGroupTitleItem
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.presentation.view.main_search.TagsGroupsView
import ru.evnovel.guestapp.ui.adapters.diff.TagGroupDiff
import ru.evnovel.guestapp.usecase.search.GetTagsAction
import ru.evnovel.guestapp.usecase.search.SearchUseCase

@InjectViewState
class TagGroupsPresenter (
    private val initialSelectedTagsId: MutableSet<Int>
) : BasePresenter<TagsGroupsView>() {
    @Inject lateinit var searchUseCase: SearchUseCase
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var permissionsManager: PermissionsManager

    /**
     * BehaviorRelay keeps the latest list, so a list accepted before subscribeToContent subscribes
     * is still delivered.
     */
    private val contentListSource = BehaviorRelay.create<List<DisplayableItem>>()
    /**
     * This is a working copy of initialSelectedTagsId. Comparing the two sets decides whether the
     * apply button is enabled.
     */
    private val localSelectedSet = initialSelectedTagsId.toMutableSet()
    private val tagGroups = mutableListOf<PlaceTagGroup>()

    init {
        AppComponentHolder.instance.getSearch().inject(this)
    }

    private fun loadData() = safeSubscribe {
        searchUseCase.getTags(initialSelectedTagsId)
            .delayEmitting(ANIMATION_DELAY, TimeUnit.MILLISECONDS)
            .ioToMainSingle()
            .subscribeSingle { result ->
                when(result) {
                    is GetTagsAction.ShowTags -> {
                        // Groups are appended rather than replacing the list. Later edits such as
                        // onSelectGroupTagsResult read and rebuild this list.
                        tagGroups.addAll(result.tagGroups)
                        contentListSource.accept(tagGroups.toAdapterList())
                        onTagsStateChanged()
                    }

                    is GetTagsAction.Empty,
                    is GetTagsAction.ShowError -> viewState.close()
                }.exhaustive
            }
    }

    /**
     * Each emission becomes SearchFieldItem followed by the items, or by a single EmptyItem when
     * the list is empty. For example, a search with no matches shows the field and one EmptyItem.
     */
    private fun subscribeToContent() = safeSubscribe {
        contentListSource
            .map { b ->
                listOf(SearchFieldItem) + b.ifEmpty { listOf(EmptyItem()) }
            }
            .mapToDiffResult { old, new -> TagGroupDiff(old, new) }
            .ioToMainObservable()
            .subscribeObservable(viewState::showContent)
    }

    private fun List<PlaceTagGroup>.toAdapterList(): List<DisplayableItem> = flatMap { group ->
        val titleItem = listOf(TagGroupTitleItem(group.name))
        val groupTags = group.tags ?: emptyList()
        // A group with more than 7 tags shows its first 7 plus one "more" item. For example, 10
        // tags become 7 tags and a more item whose selectedCount counts selected ids among the
        // remaining 3.
        val tags = if (groupTags.size > MAX_TAGS_IN_GROUP) {
            groupTags.take(MAX_TAGS_IN_GROUP) + TagGroupMoreItem(
                selectedCount = group.tags?.drop(MAX_TAGS_IN_GROUP)?.count { localSelectedSet.contains(it.id) },
                tagGroup = group
            )
        } else {
            groupTags
        }

        titleItem + tags
    }


    /**
     * Tags from every group are flattened, including those hidden behind a more item. The result
     * holds tags only, with no titles or more items, matched as a case-insensitive substring of
     * the trimmed query. For example, " bar " matches "Wine Bar".
     */
    private fun searchTags(tagGroups: List<PlaceTagGroup>, query: CharSequence): List<DisplayableItem> {
        val searchText = query.trim()
        return tagGroups
            .map { it.tags ?: emptyList() }
            .flatten()
            .filter { it.name.contains(searchText, ignoreCase = true) }
    }

    private fun onTagsStateChanged() {
        // Apply is enabled only while the selection differs from the starting set. Clear is
        // enabled while anything is selected.
        viewState.toggleApplyButton(localSelectedSet != initialSelectedTagsId)
        viewState.toggleCleanTagsButton(localSelectedSet.isNotEmpty())
    }

    fun onTagClicked(tag: PlaceTag) {
        if (localSelectedSet.contains(tag.id)) {
            localSelectedSet.remove(tag.id)
        } else {
            localSelectedSet.add(tag.id)
        }
        viewState.updateSelectedTags(localSelectedSet)
        onTagsStateChanged()
    }

    /**
     * An empty or whitespace-only query restores the grouped view with its title and more items.
     */
    fun onSearchFieldChanged(query: CharSequence) {
        contentListSource.accept(
            if (query.isNotBlank()) {
                searchTags(tagGroups, query)
            } else {
                tagGroups.toAdapterList()
            }
        )
    }

    fun onClearClicked() {
        localSelectedSet.clear()
        // Clearing the starting set as well makes the empty selection the new baseline, so the
        // apply button turns off right after a clear.
        initialSelectedTagsId.clear()
        viewState.updateSelectedTags(localSelectedSet)
        viewState.setResult(localSelectedSet)
        onTagsStateChanged()
    }

    override
    fun onFirstViewAttach() {
        loadData()
        subscribeToContent()
    }

    fun onMoreClick(group: PlaceTagGroup) {
        viewState.switchToTagsScreen(group, localSelectedSet)
    }

    /**
     * The returned set replaces the whole selection. The group's tags are then re-sorted through
     * sortData and the list is rebuilt, so the first seven shown and the more item's count follow
     * the new order.
     */
    fun onSelectGroupTagsResult(tagGroup: PlaceTagGroup, selectedTagIds: MutableSet<Int>) {
        localSelectedSet.clear()
        localSelectedSet.addAll(selectedTagIds)

        val sortedTags = searchUseCase.sortData(tagGroup.tags ?: emptyList(), selectedTagIds)
        val tags = tagGroups.map {
            // Groups are matched by id. Every other group is kept unchanged.
            if(it.id == tagGroup.id) {
                it.copy(tags = sortedTags)
            }
            else {
                it
            }
        }
        tagGroups.clear()
        tagGroups.addAll(tags)

        onTagsStateChanged()
        viewState.updateSelectedTags(localSelectedSet)
        contentListSource.accept(tagGroups.toAdapterList())
    }

    fun onApplyClicked() {
        // Before closing, the selected ids are tracked as strings along with whether location
        // permission is granted.
        analytics.track(
            Events.searchFiltersAccepted(
                permissionsManager.isLocationPermissionGranted(),
                localSelectedSet.map { it.toString() }
            )
        )

        viewState.closeWithResult(localSelectedSet)
    }

    private companion object {
        /**
         * The load result is held back 250 ms. Groups show at most 7 tags before a more item.
         */
        const val ANIMATION_DELAY = 250L
        const val MAX_TAGS_IN_GROUP = 7
    }
}
