/*
 * Runs a full-screen place search over a darkened background. Typed text, clear, overlay and retry
 * clicks go to SearchPlacesPresenter, and the presenter drives the screen back through the
 * SearchView2 callbacks: results state, clear icon, location panel, opening an organization, and
 * closing. Injection happens at construction, and attachView comes before setupViews, so the
 * presenter can call back while setup runs. On teardown the view is detached before the presenter
 * is destroyed. The entry animation plays only on a fresh start, and the exit animation ends by
 * finishing the activity.
 */
package com.redmadrobot.plazius.ui.activity.places.search

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import animation.AnimationLoader
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.view.places.search.SearchPlacesResultLayout
import app.component.AppComponentHolder
import listener.AnimationEndListener
import places.SearchPlacesPresenter
import places.SearchPlacesState
import ru.evnovel.client.R
import app.threads.ThreadSchedulers
import search.SearchView2
import timber.log.Timber
import utils.KeyboardUtils
import app.rx.LocationErrorHelper
import app.rx.ActivityNavigator
import utils.ViewUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchPlacesActivity : BaseActivity(), SearchView2, SearchPlacesResultLayout.PlaceSelectedListener {

    /**
     * Resolved lazily on first use, once the activity has a context. It is the end color of the
     * entry fade and the start color of the exit fade.
     */
    private val blackColor by lazy { ViewUtils.getColorCompat(this, R.color.black_80pc) }

    private val transparentColor by lazy { ViewUtils.getColorCompat(this, R.color.transparent) }

    @Inject lateinit var searchPresenter: SearchPlacesPresenter
    @Inject lateinit var locationErrorHelper: LocationErrorHelper

    init {
        // Runs in the constructor, before onCreate, so both injected fields are set by the time
        // onCreate uses them.
        AppComponentHolder.instance.getSearch().inject(this)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchPlacesActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_places)
        // Attached before setupViews because onViewCreated and the input handlers reach the
        // presenter, which calls back into this view.
        searchPresenter.attachView(this)

        // A non-null bundle means the activity is being recreated, so the entry animation is
        // skipped.
        setupViews(savedInstanceState != null)
    }

    private fun setupViews(viewStateRestored: Boolean) {
        // Top padding equals the status bar height, so the content starts below it.
        findViewById<RelativeLayout>(R.id.search_places_layout).setPadding(0, ActivityNavigator.getStatusBarHeight(this), 0, 0)

        // Text changes are debounced by 300 ms, so typing "caf" quickly reaches
        // onSearchTextChanged once, as "caf", 300 ms after the last key. Stream errors are logged
        // under the activity's tag.
        safeSubscribe {
            // skip(1) drops the current text emitted on subscription
            findViewById<EditText>(R.id.view_places_header_edit_text).textChanges()
                    .skip(1)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(ThreadSchedulers.ui())
                    .subscribeOn(ThreadSchedulers.ui())
                    .subscribe(
                            searchPresenter::onSearchTextChanged,
                            Timber.tag("SearchPlacesActivity")::e)
        }

        findViewById<ImageView>(R.id.view_places_header_clear_button).setOnClickListener {
            searchPresenter.onClearClicked()
        }

        // Called after the text subscription exists, so any callbacks the presenter makes here
        // find the input already wired.
        searchPresenter.onViewCreated()

        findViewById<FrameLayout>(R.id.search_places_overlay).setOnClickListener {
            searchPresenter.onOverlayClicked()
        }

        findViewById<Button>(R.id.search_places_retry_button).setOnClickListener {
            searchPresenter.onRetryClicked()
        }

        showSearch(!viewStateRestored)
    }

    private fun showSearch(animate: Boolean) {
        // On a fresh start the toolbar fades in, the background blends from transparent to black
        // over 400 ms, and the results slide up.
        if (animate) {
            val fadeInAnimation = AnimationLoader.load(this, R.anim.search_places_fade_in)
            findViewById<View>(R.id.search_places_toolbar).startAnimation(fadeInAnimation)

            ValueAnimator.ofObject(ArgbEvaluator(), transparentColor, blackColor)
                    .apply {
                        duration = 400
                        addUpdateListener { findViewById<RelativeLayout>(R.id.search_places_layout).setBackgroundColor(it.animatedValue as Int) }
                        start()
                    }

            val slideInAnimation = AnimationLoader.load(this, R.anim.slide_up_decelerate_500ms).apply {
                // The keyboard opens only once the slide-up animation has ended.
                setAnimationListener(AnimationEndListener {
                    findViewById<EditText>(R.id.view_places_header_edit_text).let { editText ->
                        KeyboardUtils.showKeyboard(editText)
                    }
                })
            }
            findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout).startAnimation(slideInAnimation)
        }
        // Runs in both branches. While the animator is running, its frames overwrite this color
        // until it reaches the same black.
        findViewById<RelativeLayout>(R.id.search_places_layout).setBackgroundColor(blackColor)
        ViewUtils.setVisible(findViewById(R.id.search_places_toolbar), true)
    }

    override fun hideKeyboard() {
        // The presenter's request plays the full exit animation and then finishes the activity.
        animateOutAndFinish()
    }

    override fun setSearchEnabled(enable: Boolean) {
        findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout).setLocationPanelVisible(enable)
    }

    override fun setSearchText(placeId: String) {
        // Opens the organization info screen for the given id.
        startActivity(OrganizationInfoActivity.createIntent(this, placeId))
    }

    override fun clearSearchField() {
        findViewById<EditText>(R.id.view_places_header_edit_text).setText("")
    }

    override fun close() {
        finish()
    }

    private fun animateOutAndFinish() {
        // The keyboard is hidden first. Then the toolbar fades out, the background blends from
        // black to transparent over 100 ms, and the results slide down.
        KeyboardUtils.hideKeyboard(this)

        val fadeOutAnimation = AnimationLoader.load(this, R.anim.search_places_fade_out)
        findViewById<View>(R.id.search_places_toolbar).startAnimation(fadeOutAnimation)

        ValueAnimator.ofObject(ArgbEvaluator(), blackColor, transparentColor)
                .apply {
                    duration = 100
                    addUpdateListener { findViewById<RelativeLayout>(R.id.search_places_layout).setBackgroundColor(it.animatedValue as Int) }
                    start()
                }

        val slideOutAnimation = AnimationLoader.load(this, R.anim.slide_down_accelerate_200ms).apply {
            // finish() runs only when the slide-down ends, so the screen stays visible until then.
            setAnimationListener(AnimationEndListener({ finish() }))
        }
        findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout).startAnimation(slideOutAnimation)
        ViewUtils.setVisible(findViewById(R.id.search_places_toolbar), false)
    }

    override fun onOrganizationSelected(place: FoundOrganization) {
        searchPresenter.openPlace(place)
    }

    /**
     * A header click goes straight to the location permission request.
     */
    override fun onHeaderClick() = requestLocationPermission()

    override fun onDestroy() {
        // The view is detached before the presenter's own teardown, so the presenter keeps no
        // reference to the destroyed activity.
        searchPresenter.detachView(this)
        searchPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 101 is treated as a return from settings. Every other code is passed to
            // the base class.
            101 -> searchPresenter.onReturnedFromSettings()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun requestLocationPermission() {
        KeyboardUtils.hideKeyboard(this)
        // The keyboard is hidden before the permission flow starts. The helper receives the
        // wrapper layout id.
        locationErrorHelper.requestLocationPermission(this, R.id.search_places_layout_wrapper, 0)
    }

    override fun onLocationPermissionGranted() {
        searchPresenter.onLocationPermissionGranted()
    }

    override fun setProgressVisible(visible: Boolean) {
        // Each call rebuilds the results list with the flag and the presenter's loadPrev and
        // loadNext for paging.
        findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout)
                .setupResultsList(visible, searchPresenter::loadPrev, searchPresenter::loadNext)
        // Registers this activity so that taps on a result reach onOrganizationSelected.
        findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout).setPlaceSelectedListener(this)
    }

    override fun updateClearButton(enabled: Boolean) {
        findViewById<ImageView>(R.id.view_places_header_clear_button).setImageResource(
                if (enabled) R.drawable.ic_clear_search else 2131231376)
    }

    override fun showSearchItem(state: SearchPlacesState) {
        // Hands the whole presenter state to the results layout to render.
        findViewById<SearchPlacesResultLayout>(R.id.search_places_result_layout).bindState(state)
    }
}
