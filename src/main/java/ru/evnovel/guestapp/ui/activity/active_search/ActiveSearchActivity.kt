/*
 * Runs a full-screen search screen that expands from a header into a search field with a result
 * list, and collapses back before it finishes. The activity is the view of an
 * ActiveSearchPresenter built from the tag ids in its intent. Text changes, the keyboard search
 * action and list item clicks go to the presenter, which calls back through the view methods to
 * fill the list, clear the field or filters, open a place, or close. The expand animation runs
 * once, on first window focus, and only after it ends do the list get an item animator and the
 * field its focus and cursor. Both ways of finishing play the collapse animation first and end
 * with RESULT_OK and no window transition.
 */
package ru.evnovel.guestapp.ui.activity.active_search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import animation.ViewAnimator
import clicks.ClickBinder.handleClick
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.jakewharton.rxbinding2.support.v7.widget.scrollStateChanges
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.adapter.AdapterData
import utils.KeyboardUtils
import extensions.TransitionListener
import app.rx.dp
import extensions.getIntSet
import extensions.putIntSet
import app.rx.subscribeObservable
import kotlinx.android.synthetic.main.activity_active_search.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.active_search.ActiveSearchPresenter
import ru.evnovel.guestapp.presentation.view.active_search.ActiveSearchView
import ru.evnovel.guestapp.ui.adapters.active_search.ActiveSearchPlaceDelegate
import ru.evnovel.guestapp.ui.adapters.active_search.ActiveSearchSuggestDelegate
import ru.evnovel.guestapp.ui.adapters.active_search.ActiveSearchTagDelegate
import ru.evnovel.guestapp.ui.adapters.active_search.ActiveSearchTitleDelegate
import ru.evnovel.guestapp.ui.adapters.common.EmptyDelegate
import ru.evnovel.guestapp.ui.adapters.common.StubDelegate
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import v4.Interpolators

class ActiveSearchActivity : BaseActivity(), ActiveSearchView, MvpView {

    companion object {
        private const val TAG = "ActiveSearchActivity"

        const val KEY_SELECTED_TAGS_ID = "ActiveSearchActivity.selected_tags_id"

        const val KEY_START_QUERY = "ActiveSearchActivity.start_query"

        /**
         * Extra of the result intent set in switchToSearchTab. close() sets RESULT_OK with no
         * intent at all, so a caller has to check for this extra rather than rely on the result
         * code.
         */
        const val KEY_SEARCH_RETURN_DATA = "ActiveSearchActivity.search_return_data"

        /**
         * Duration in milliseconds of both the expand and the collapse transitions.
         */
        private const val ANIMATION_DURATION = 200L

        const val REQUEST_CODE = 666

        fun getIntent(
                context: Context,
                selectedTags: Set<Int> = emptySet(),
                startQuery: String? = null,
        ): Intent {
            return Intent(context, ActiveSearchActivity::class.java).apply {
                // Tags are stored with putIntSet and read back with getIntSet under the
                // same key. A null startQuery leaves the field empty.
                putIntSet(KEY_SELECTED_TAGS_ID, selectedTags)
                putExtra(KEY_START_QUERY, startQuery)
            }
        }
    }

    @InjectPresenter
    internal lateinit var presenter: ActiveSearchPresenter

    private lateinit var activeSearchPlaceItemDelegate: ActiveSearchPlaceDelegate
    /**
     * Read lazily from the intent, and the same set object is handed to the presenter.
     * clearSearchFilters empties it, which changes whether the collapse and expand animations
     * touch the filter container.
     */
    private val selectedTags by lazy {
        intent.getIntSet(KEY_SELECTED_TAGS_ID).toMutableSet()
    }
    /**
     * Null when no start query was given. initView then shows empty text, and the cursor index
     * after expanding falls back to 0.
     */
    private val startQuery by lazy {
        intent.getStringExtra(KEY_START_QUERY)
    }
    /**
     * Guards the expand animation so it runs only the first time the window gains focus, not each
     * time focus returns.
     */
    private var showAppearAnimation = true

    private val listAdapter = DelegationAdapter<DisplayableItem>()

    /**
     * Builds the presenter with the tag set from the intent, so the lazy selectedTags is first
     * read here or in initView, whichever runs first.
     */
    @ProvidePresenter
    fun provideActiveSearchPresenter(): ActiveSearchPresenter {
        return ActiveSearchPresenter(selectedTags)
    }

    private fun initView() {
        active_search_edit_text.setText(
                startQuery,
                TextView.BufferType.EDITABLE
        )
        // The cursor stays hidden until the expand animation ends, where it is turned back on.
        active_search_edit_text.isCursorVisible = false
        // Fills the chip from two plural resources picked by the tag count. The selected_count
        // text is the format string, and the filters_count word is inserted into it, so for 3 tags
        // both resources use their form for 3.
        activeSearchFilterCountChip.text = String.format(
                resources.getQuantityString(
                        R.plurals.selected_count,
                        selectedTags.count(),
                ),
                resources.getQuantityText(
                        R.plurals.filters_count,
                        selectedTags.count(),
                )
        )
        activeSearchFilterCountChip.setOnCloseIconClickListener {
            handleClick { presenter.onClearFilterClicked() }
        }
        // activeSearchPlaceItemDelegate is lateinit and must already be assigned here, which is
        // why onCreate creates it before calling initView.
        listAdapter.addDelegates(
                ActiveSearchTitleDelegate(),
                ActiveSearchTagDelegate(presenter::onTagItemClicked),
                activeSearchPlaceItemDelegate,
                ActiveSearchSuggestDelegate(presenter::onSuggestItemClicked),
                StubDelegate(presenter::onStubClicked),
                EmptyDelegate()
        )

        // The same button clears the text when there is any, and otherwise closes the screen with
        // the collapse animation. Its icon is switched to match in the text stream below.
        activeSearchClearButton.setOnClickListener {
            handleClick {
                if (active_search_edit_text.length() > 0) {
                    presenter.onClearSearchFieldClicked()
                } else {
                    withCollapseAnimation(
                            onTransitionStart = {
                                KeyboardUtils.hideKeyboard(this)
                            },
                            onTransitionEnd = ::close
                    )
                }
            }
        }

        // textChanges emits the current text at once on subscription, so the presenter also
        // receives the start query, or an empty string, a single time during setup.
        safeSubscribe {
            val queries = active_search_edit_text.textChanges()
                    .map(CharSequence::toString)
                    .doOnNext {
                        // A close icon is shown while the field has text and the clear icon while
                        // it is empty, matching the two actions of the button's click handler.
                        activeSearchClearButton.setImageResource(
                                if (it.count() > 0) {
                                    R.drawable.ic_black_close
                                } else {
                                    R.drawable.ic_active_search_text_clear
                                }
                        )
                    }
            queries.subscribeObservable {
                presenter.onQueryEntered(it)
            }
        }

        // No item animator until the expand transition ends, so list updates during it are not
        // animated. onWindowFocusChanged installs a DefaultItemAnimator afterwards.
        activeSearchResults.itemAnimator = null
        activeSearchResults.layoutManager = object : LinearLayoutManager(this) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }
        activeSearchResults.adapter = listAdapter
        safeSubscribe {
            // Any scroll state change, including the start of a drag, hides the keyboard.
            activeSearchResults.scrollStateChanges().subscribe {
                KeyboardUtils.hideKeyboard(this)
            }
        }
        // Only the keyboard search action is consumed and sent to the presenter with the current
        // text. Other actions return false, so their default handling runs.
        active_search_edit_text.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    presenter.onSearchButtonClicked(active_search_edit_text.text.toString())
                    true
                }
                else -> false
            }
        }
    }

    /**
     * AutoTransition records the current layout. The cloned ConstraintSet, with the back icon
     * margin removed, the title stretched to the anchor and the search parts hidden, is then
     * applied, and the transition animates the difference. beginDelayedTransition has to come
     * before applyTo, or the change would appear at once with no animation.
     */
    private fun withCollapseAnimation(
            onTransitionStart: (() -> Unit)? = null,
            onTransitionEnd: (() -> Unit)? = null,
    ) {
        val autoTransition = AutoTransition().also {
            it.duration = ANIMATION_DURATION
            it.ordering = AutoTransition.ORDERING_TOGETHER
            it.interpolator = Interpolators.STANDARD
            it.addListener(
                    TransitionListener(
                            onStart = { onTransitionStart?.invoke() },
                            onEnd = { onTransitionEnd?.invoke() }
                    )
            )
        }
        TransitionManager.beginDelayedTransition(activeSearchRoot, autoTransition)
        val constraintSet = ConstraintSet()
        constraintSet.clone(activeSearchRoot)
        constraintSet.setMargin(
                activeSearchBackIcon.id,
                ConstraintSet.START,
                0
        )
        constraintSet.connect(
                activeSearchTitle.id,
                ConstraintSet.END,
                activeSearchAnchor.id,
                ConstraintSet.END,
        )
        constraintSet.setVisibility(activeSearchClearButton.id, View.GONE)
        // The divider is made invisible rather than gone, so it keeps its space in the layout
        // while hidden.
        constraintSet.setVisibility(activeSearchDivider.id, ConstraintSet.INVISIBLE)
        constraintSet.setVisibility(activeSearchResults.id, View.GONE)
        // The filter container is changed only when tags are selected. Once clearSearchFilters has
        // emptied the set, the container is left in the state ViewAnimator put it in.
        if (selectedTags.isNotEmpty()) {
            constraintSet.setVisibility(active_search_filter_container.id, View.GONE)
        }
        constraintSet.applyTo(activeSearchRoot)
    }

    /**
     * Mirror of withCollapseAnimation, run once from onWindowFocusChanged. The back icon gets a 16
     * dp start margin, the title loses its end constraint, and the field, divider, results, clear
     * button and, with tags, the filter container become visible. Unlike the collapse, it keeps
     * AutoTransition's default interpolator.
     */
    private fun withExpandAnimation(
            onTransitionStart: (() -> Unit)? = null,
            onTransitionEnd: (() -> Unit)? = null,
    ) {
        val autoTransition = AutoTransition().also {
            it.duration = ANIMATION_DURATION
            it.ordering = AutoTransition.ORDERING_TOGETHER
            it.addListener(
                    TransitionListener(
                            onStart = { onTransitionStart?.invoke() },
                            onEnd = { onTransitionEnd?.invoke() }
                    )
            )
        }
        TransitionManager.beginDelayedTransition(activeSearchRoot, autoTransition)

        val constraintSet1 = ConstraintSet()
        constraintSet1.clone(activeSearchRoot)
        constraintSet1.setMargin(
                activeSearchBackIcon.id,
                ConstraintSet.START,
                dp(16)
        )
        constraintSet1.clear(
                activeSearchTitle.id,
                ConstraintSet.END,
        )
        // ConstraintSet.P(id, Float) taken as setAlpha: the title fades out as the field fades in
        constraintSet1.setAlpha(activeSearchTitle.id, 0f)
        constraintSet1.setAlpha(active_search_edit_text.id, 1f)
        constraintSet1.setVisibility(activeSearchDivider.id, View.VISIBLE)
        constraintSet1.setVisibility(activeSearchResults.id, View.VISIBLE)
        if (selectedTags.isNotEmpty()) {
            constraintSet1.setVisibility(active_search_filter_container.id, View.VISIBLE)
        }
        constraintSet1.setVisibility(activeSearchClearButton.id, View.VISIBLE)
        constraintSet1.applyTo(activeSearchRoot)
    }

    /**
     * Ends with RESULT_OK and no data intent. The exit window animation is turned off because the
     * collapse transition has already played.
     */
    private fun close() {
        setResult(RESULT_OK)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun clearSearchField() {
        active_search_edit_text.text.clear()
    }

    /**
     * Empties the shared selectedTags set, so later collapse and expand animations leave the
     * filter container alone, then hides the filter views with ViewAnimator.
     */
    override fun clearSearchFilters() {
        selectedTags.clear()
        ViewAnimator.collapse(active_search_filter_container)
        ViewAnimator.hide(activeSearchFilterCountChip)
    }

    /**
     * Called by the presenter. Unlike the clear-button and search-tab paths, it does not hide the
     * keyboard when the transition starts.
     */
    override fun closeScreen() {
        withCollapseAnimation(onTransitionEnd = ::close)
    }

    /**
     * super is not called, so the activity only finishes if the presenter calls back into the
     * view.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCoordinatesUpdated(coordinates: Coordinates) {
        activeSearchPlaceItemDelegate.updateUserCoordinates(coordinates)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_search)
        // Created here rather than in a field initializer because the bound reference reads the
        // lateinit presenter, which has no value at field initialization.
        activeSearchPlaceItemDelegate = ActiveSearchPlaceDelegate(presenter::onPlaceItemClicked)
        initView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The flag is cleared first, so focus changes after the first one do nothing.
        if (hasFocus && showAppearAnimation) {
            showAppearAnimation = false
            withExpandAnimation(
                    onTransitionStart = {
                        KeyboardUtils.showKeyboard(active_search_edit_text)
                    },
                    onTransitionEnd = {
                        activeSearchResults.itemAnimator = DefaultItemAnimator()
                        active_search_edit_text.apply {
                            requestFocus()
                            isCursorVisible = true
                            // Places the cursor after the start query, for example at 5 for a
                            // five-character query, or at 0 when none was given.
                            setSelection(startQuery?.count() ?: 0)
                        }
                    }
            )
        }
    }

    override fun showContent(data: AdapterData<List<DisplayableItem>>) {
        // Items are applied only when a diff result comes with them. Data without a diffResult
        // changes nothing on screen.
        data.diffResult?.let { diffResult ->
            listAdapter.set(
                    data.items,
                    diffResult
            )
        }
    }

    /**
     * Opens the place screen without finishing this one, and hides the keyboard first.
     */
    override fun switchToPlaceScreen(placeId: Long) {
        KeyboardUtils.hideKeyboard(this)
        startActivity(
                PlaceActivity.getIntent(
                        this,
                        placeId,
                        Events.PlaceScreenSource.ACTIVE_SEARCH.value,
                        null
                )
        )
    }

    /**
     * For a Query, the field shows the chosen query text during the collapse. Other
     * SearchParamsData kinds leave the field as it is. Once the animation ends, the data goes back
     * to the caller in the result intent under KEY_SEARCH_RETURN_DATA.
     */
    override fun switchToSearchTab(searchParamsData: SearchParamsData) {
        (searchParamsData as? SearchParamsData.Query)?.let { query ->
            active_search_edit_text.apply {
                setText(query.query, TextView.BufferType.EDITABLE)
                isCursorVisible = false
            }
        }
        withCollapseAnimation(
                onTransitionStart = { KeyboardUtils.hideKeyboard(this) },
                onTransitionEnd = {
                    setResult(
                            RESULT_OK,
                            Intent().apply {
                                // SearchParamsData is put as an intent extra directly, so it has
                                // to be a Parcelable or Serializable type for a putExtra overload
                                // to accept it.
                                putExtra(KEY_SEARCH_RETURN_DATA, searchParamsData)
                            }
                    )
                    finish()
                    overridePendingTransition(0, 0)
                }
        )
    }
}
