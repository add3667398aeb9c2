/*
 * Shows a bottom sheet where the user picks place tags by group, starting from the tag ids passed
 * in the launching intent and returning the chosen ids under the same key. The presenter is built
 * with a mutable copy of those ids and drives this activity through the view callbacks: content
 * diffs, selection refreshes, button toggles and the final result. Opening a group launches a
 * selection screen, and its result is handed back to the presenter. Clear and apply buttons slide
 * and scale against each other.
 */
package ru.evnovel.guestapp.ui.activity.main_search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.support.v7.widget.scrollStateChanges
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

import utils.KeyboardUtils
import extensions.afterMeasured
import extensions.getIntSet
import extensions.getScreenWidth
import extensions.initFullScreenView
import extensions.putIntSet
import app.rx.subscribeObservable

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.presentation.presenter.search.TagGroupsPresenter
import ru.evnovel.guestapp.presentation.view.main_search.TagsGroupsView
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.activity.tagselection.SelectTagActivity
import ru.evnovel.guestapp.ui.adapters.common.EmptyDelegate
import ru.evnovel.guestapp.ui.adapters.search.PlaceTagItemDelegate
import ru.evnovel.guestapp.ui.adapters.search.SearchFieldItemDelegate
import ru.evnovel.guestapp.ui.adapters.search.TagGroupTitleItemDelegate
import ru.evnovel.guestapp.ui.adapters.search.TagMoreItemDelegate
import ru.evnovel.guestapp.ui.decorator.feed.BaseListItemDecorator
import ru.evnovel.guestapp.ui.view.StateViewGroup

class TagGroupsActivity : BottomSheetActivity(), TagsGroupsView {

  companion object {
    /**
     * Request code for callers that start this screen; the child tag-selection screen uses a
     * separate code (1002).
     */
    const val REQUEST_CODE = 1001
    /**
     * Used for both the incoming intent extra and the result intent, so callers read the result
     * with the key they used to launch.
     */
    const val KEY_SELECTED_TAG_IDS = "TagGroupsActivity.selected_tag_ids"
    private const val TAG = "TagGroupsActivity"

    private const val ANIMATION_DURATION = 300L
    private const val SHOW_DURATION = 250L
    private const val HIDE_DURATION = 175L

    private const val REQUEST_CODE_SELECT_TAGS = 1002

    /**
     * Builds the launch intent that carries the currently selected tag ids.
     */
    fun getIntent(context: Context, selectedTagIds: Set<Int>) =
        Intent(context, TagGroupsActivity::class.java)
            .also {
              it.putIntSet(KEY_SELECTED_TAG_IDS, selectedTagIds)
            }
  }

  @InjectPresenter
  internal lateinit var presenter: TagGroupsPresenter

  @ProvidePresenter
  fun provideSearchTagsPresenter(): TagGroupsPresenter =
      TagGroupsPresenter(initSelectedTags.toMutableSet())

  private val adapter = DelegationAdapter<DisplayableItem>()

  /**
   * Lazy, because it needs both the intent and the presenter, and neither exists while fields are
   * initialized.
   */
  private val tagDelegate: PlaceTagItemDelegate by lazy {
    PlaceTagItemDelegate(initSelectedTags, presenter::onTagClicked)
  }

  /**
   * Lazy, because an activity's intent is not set while its fields are initialized.
   */
  private val initSelectedTags: Set<Int> by lazy {
    intent.getIntSet(KEY_SELECTED_TAG_IDS)
  }

  override val title: String
    get() = getString(R.string.search_tags_title)

  override val contentViewId: Int?
    get() = R.layout.activity_search_tags

  override val closeButtonState: BottomSheetActivity.CloseButtonState
    get() = BottomSheetActivity.CloseButtonState.OUTSIDE_CONTAINER

  /**
   * Dismissing without applying reports RESULT_CANCELED, so the caller keeps its previous
   * selection.
   */
  override fun close() {
    setResult(Activity.RESULT_CANCELED)
    closeBottomSheet()
  }

  override fun initViews(view: View) {
    initFullScreenView()
    initViews()
    // Hides the keyboard once the state view has been measured, after the layout is in place.
    findViewById<StateViewGroup>(R.id.state_view).afterMeasured {
      KeyboardUtils.hideKeyboard(this@TagGroupsActivity)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Ignores results from any other request code, cancelled picks and missing data.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_TAGS && data != null) {
      val tagGroup = data.getSerializableExtra("SelectTagActivity.tags_group") as PlaceTagGroup
      val selectedTags = data.getIntSet("SelectTagActivity.extra_selected_tags")
      presenter.onSelectGroupTagsResult(tagGroup, selectedTags)
    }
  }

  /**
   * Stores the result without closing, so the selection is returned even if the sheet is dismissed
   * later.
   */
  override fun setResult(selectedTags: Set<Int>) {
    val intent = Intent().also {
      it.putIntSet(KEY_SELECTED_TAG_IDS, selectedTags)
    }
    setResult(Activity.RESULT_OK, intent)
  }

  override fun closeWithResult(selectedTags: Set<Int>) {
    val intent = Intent().also {
      it.putIntSet(KEY_SELECTED_TAG_IDS, selectedTags)
    }
    setResult(Activity.RESULT_OK, intent)
    closeBottomSheet()
  }

  override fun switchToTagsScreen(group: PlaceTagGroup, selectedTagsId: Set<Int>) {
    startActivityForResult(
        SelectTagActivity.newIntent(
            this@TagGroupsActivity,
            group,
            selectedTagsId
        ),
        REQUEST_CODE_SELECT_TAGS
    )
  }

  override fun updateSelectedTags(selectedTagsId: Set<Int>) {
    // Swaps the delegate's selection and redraws every item, because any tag chip may change its
    // checked state.
    tagDelegate.selectedTags = selectedTagsId
    adapter.notifyDataSetChanged()
  }

  override fun toggleApplyButton(show: Boolean) {
    findViewById<MaterialButton>(R.id.tags_apply_button)
        .animateButtons(show, findViewById<MaterialButton>(R.id.tags_clear_button))
  }

  override fun toggleCleanTagsButton(show: Boolean) {
    findViewById<MaterialButton>(R.id.tags_clear_button)
        .animateButtons(show, findViewById<MaterialButton>(R.id.tags_apply_button))
  }

  override fun showContent(diff: AdapterData<List<DisplayableItem>>) {
    val stateViewGroup = findViewById<StateViewGroup>(R.id.state_view)
    stateViewGroup.showContent()

    // Items are replaced only when a diff result is present.
    diff.diffResult?.let { diffResult ->
      adapter.set(diff.items, diffResult)
    }
  }

  /**
   * Scales this button to full size or to zero, and moves the other button to fill or free the
   * space.
   */
  private fun View.animateButtons(show: Boolean, secondButton: View) {
    val endScale = if (show) 1F else 0F
    animate()
        .setInterpolator(DecelerateInterpolator(1.5f))
        .setDuration(if (show) SHOW_DURATION else HIDE_DURATION)
        .scaleX(endScale)
        .scaleY(endScale)
        .withEndAction {
          // Only a hide disables clicks at the end; the start action re-enables clicks first, so a
          // hidden button stays clickable while it shrinks.
          if (!show) {
            isClickable = false
            isFocusable = false
          }
        }
        .withStartAction {
          isClickable = true
          isFocusable = true
        }

    secondButton.animate()
        .setInterpolator(DecelerateInterpolator(1.5f))
        .setDuration(if (show) SHOW_DURATION else HIDE_DURATION)
        .apply {
          if (show) {
            // Showing returns the other button to its laid-out position.
            translationX(0F)
          } else {
            // Hiding places the other button's left edge at half minus half of (half width minus
            // two margins). For example, width 1080 and margin 16 give 540 - (540 - 32) / 2 = 286.
            val halfScreenWidth = this@TagGroupsActivity.getScreenWidth() / 2F
            x(
                halfScreenWidth - (
                    halfScreenWidth - resources.getDimension(R.dimen.default_margin) * 2
                ) / 2
            )
          }
        }
  }

  private fun initViews() {
    findViewById<MaterialButton>(R.id.tags_clear_button)
        .setOnClickListener { presenter.onClearClicked() }
    findViewById<MaterialButton>(R.id.tags_apply_button)
        .setOnClickListener { presenter.onApplyClicked() }

    // Registers every item delegate; the tag delegate is the shared lazy instance, so
    // updateSelectedTags changes the one the list uses.
    adapter.addDelegates(
        EmptyDelegate(),
        TagGroupTitleItemDelegate(),
        TagMoreItemDelegate(presenter::onMoreClick),
        SearchFieldItemDelegate(presenter::onSearchFieldChanged),
        tagDelegate
    )

    val recyclerView = findViewById<RecyclerView>(R.id.tags_recycler)
    // A flexbox layout lets tag chips wrap across rows.
    recyclerView.layoutManager = FlexboxLayoutManager(this).also {
      it.setAlignItems(3)
      it.setJustifyContent(0)
    }
    recyclerView.adapter = adapter
    recyclerView.addItemDecoration(BaseListItemDecorator(0))
    // hide the keyboard whenever the list scroll state changes
    safeSubscribe {
      subscribeObservable(
          findViewById<RecyclerView>(R.id.tags_recycler).scrollStateChanges()
      ) {
        KeyboardUtils.hideKeyboard(this@TagGroupsActivity)
      }
    }
  }
}
