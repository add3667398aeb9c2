/*
 * Shows one compilation of places: a collapsing header with cover image, view count and place
 * count, and a list of places below it. A Moxy presenter drives the screen through the
 * CompilationView callbacks. It is built from whichever intent extra is present, either a
 * compilation id or a full ShortCompilation. The loading, data and stub callbacks each switch
 * which of the shimmer, error stub, list and app bar are shown. An app bar offset listener fades
 * the header and tints the toolbar and the menu icons. The location menu item is only inflated
 * once the presenter calls showLocationIcon.
 */
package ru.evnovel.guestapp.ui.activity.compilation

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import adapter.PlaceAdapterDelegate
import adapter.SpacingItemDecoration

import animation.ViewAnimator

import com.google.android.material.appbar.AppBarLayout

import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.activity.BaseActivity

import extensions.getStatusBarHeight
import extensions.pluralString
import extensions.setVisible

import kotlinx.android.synthetic.main.activity_compilation.*

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.presenter.compilation.CompilationPresenter
import ru.evnovel.guestapp.presentation.view.compilation.CompilationView
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.utils.loadImageWithResize

class CompilationActivity : BaseActivity(), CompilationView {

    companion object {
        private const val TAG = "CompilationActivity"
        private const val KEY_SHORT_COMPILATION = "$TAG.short_compilation"
        private const val KEY_COMPILATION_ID = "$TAG.compilation_id"

        /**
         * Sentinel meaning the app bar's total scroll range has not been read yet; until then it
         * is also the divisor in the offset listener.
         */
        private const val DEFAULT_SCROLL_RANGE = -1
        private const val COLLAPSED_SCROLL_RANGE = 0
        /**
         * Fraction of the collapse after which the header starts fading out.
         */
        private const val SLIDE_OFFSET_THRESHOLD = 0.8f

        fun newIntent(
            context: Context,
            shortCompilation: ShortCompilation
        ): Intent {
            val intent = Intent(context, CompilationActivity::class.java)
            intent.putExtra(KEY_SHORT_COMPILATION, shortCompilation)
            return intent
        }


        fun newIntent(
            context: Context,
            compilationId: Long
        ): Intent {
            val intent = Intent(context, CompilationActivity::class.java)
            intent.putExtra(KEY_COMPILATION_ID, compilationId)
            return intent
        }
    }

    @InjectPresenter
    internal lateinit var compilationPresenter: CompilationPresenter

    private var isHeaderCollapsed = false
    private var isLocationIconVisible = false
    private var menuItems = listOf<MenuItem>()
    /**
     * Filled with AppBarLayout.totalScrollRange on the first offset callback and then used for
     * every percentage and collapse check.
     */
    private var headerScrollRange = DEFAULT_SCROLL_RANGE

    private val shortCompilation: ShortCompilation? by lazy {
        intent.getSerializableExtra(KEY_SHORT_COMPILATION) as? ShortCompilation
    }

    private val compilationId: Long? by lazy {
        // putExtra(String, Long) stores a boxed Long, so the safe cast returns the id, or null
        // when the activity was started with a ShortCompilation.
        intent.getSerializableExtra(KEY_COMPILATION_ID) as? Long
    }

    /**
     * The delegate gets method references bound to compilationPresenter when the adapter is first
     * accessed in initViews, so nothing may touch placesAdapter before the presenter is injected.
     */
    private val placesAdapter: DelegationAdapter<ShortPlace> by lazy {
        DelegationAdapter<ShortPlace>().apply {
            addDelegates(
                PlaceAdapterDelegate(
                    compilationPresenter::onItemClick,
                    compilationPresenter::onFavorite,
                    compilationPresenter::isFavorite
                )
            )
        }
    }

    /**
     * The id extra wins when both are present: newIntent(context, 42L) gives
     * CompilationPresenter(42). The ShortCompilation overload passes its id plus the object
     * itself. With neither extra the activity fails at creation.
     */
    @ProvidePresenter
    fun provideCompilationPresenter() = when {
        compilationId != null -> CompilationPresenter(compilationId!!)
        shortCompilation != null
        -> CompilationPresenter(shortCompilation!!.id, shortCompilation!!)
        else -> throw IllegalArgumentException("One of parameters shouldn't be null")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compilation)
        // The content is drawn under the status bar, which is why initToolbar pushes the toolbar
        // down by the status bar height.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu stays empty until showLocationIcon sets the flag. menuItems keeps the inflated
        // icon so updateToolbar can tint it.
        if (isLocationIconVisible) {
            menuInflater.inflate(R.menu.menu_compilation, menu)
            menu?.let { menuItems = listOf(it.findItem(R.id.action_location)) }
        } else {
            menuItems = emptyList()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_location -> {
                compilationPresenter.onLocationClick()
                true
            }
            else                 -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return from another screen, so rows bound by the delegate reflect
        // any change made elsewhere.
        placesAdapter.notifyDataSetChanged()
    }

    private fun initToolbar() {
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = resources.getStatusBarHeight()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        title = ""
    }

    private fun initViews() {
        initToolbar()

        // Fades the header while scrolling and recolours the toolbar once the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateHeader(Math.abs(verticalOffset.toFloat() / headerScrollRange))
            when (headerScrollRange) {
                // The first callback only caches the range; collapse detection starts with the
                // next one.
                DEFAULT_SCROLL_RANGE -> headerScrollRange = appBarLayout?.totalScrollRange ?: DEFAULT_SCROLL_RANGE
                else                 -> when {
                    // Fully collapsed when the offset cancels the range, e.g. 600 + (-600) = 0.
                    // This branch runs on every callback at that position.
                    headerScrollRange + verticalOffset == COLLAPSED_SCROLL_RANGE -> {
                        isHeaderCollapsed = true
                        updateToolbar(true)
                    }
                    // Reverts the toolbar once, on the first callback after leaving the collapsed
                    // position.
                    isHeaderCollapsed                                            -> {
                        isHeaderCollapsed = false
                        updateToolbar(false)
                    }
                }
            }
        })

        recycler.run {
            layoutManager = LinearLayoutManager(context)
            adapter = placesAdapter
            addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimension(R.dimen.dimen_16dp).toInt(),
                    resources.getDimension(R.dimen.dimen_22dp).toInt(),
                    resources.getDimension(R.dimen.dimen_16dp).toInt()
                )
            )
        }

        backIcon.setOnClickListener { finish() }

        stubButton.setOnClickListener {
            compilationPresenter.onReloadClicked()
        }
    }

    private fun updateHeader(
        percentage: Float
    ) {
        // Alpha stays 1 up to 80% collapse, then drops linearly. At 0.9 it is (1 - 0.9) / 0.2 =
        // 0.5, and at 1.0 it reaches 0.
        val alpha = if (percentage > SLIDE_OFFSET_THRESHOLD) {
            (1 - percentage) / (1 - SLIDE_OFFSET_THRESHOLD)
        } else {
            1f
        }
        compilation_header_image.alpha = alpha
        compilationHeader.alpha = alpha
    }

    private fun updateToolbar(
        isInverse: Boolean
    ) {
        collapsingToolbar.title = when {
            // The name comes from the intent's ShortCompilation. When the screen was opened by id,
            // that object is null and so is the title.
            isInverse -> shortCompilation?.name
            else      -> ""
        }

        val color = ContextCompat.getColor(this, when {
            isInverse -> R.color.black
            else      -> R.color.white
        })
        // SRC_ATOP recolours only the icon's drawn pixels: black while collapsed, white otherwise.
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        toolbar.run {
            navigationIcon?.colorFilter = colorFilter
        }

        // Does nothing while the location item has not been inflated.
        menuItems.forEach {
            it.icon?.colorFilter = colorFilter
        }
    }

    override fun showData(
        data: List<ShortPlace>
    ) {
        // Showing data hides both the loading shimmer and the error stub and reveals the list
        // together with the header.
        placesAdapter.addAll(data)

        ViewAnimator.hide(shimmerLayout)
        ViewAnimator.hide(errorStub)

        ViewAnimator.show(recycler)
        ViewAnimator.show(appBarLayout)
    }

    override fun showError(
        error: String
    ) {
        // Shown for 3000 ms. Its action asks the presenter to reload.
        showErrorSnack(this, error, 3_000) {
            compilationPresenter.onReloadClicked()
        }
    }

    override fun showFavoritesError(
        error: String,
        position: Int
    ) {
        // The failed toggle is undone by rebinding only that row, with the item's stored
        // isFavorite value as the payload.
        placesAdapter.notifyItemChanged(position, placesAdapter.getItem(position).isFavorite)
        showSnack(this, error, 1500)
    }

    override fun showHeader(
        item: ShortCompilation
    ) {
        compilationViews.run {
            text = item.numberOfViews.toString()
            // The view counter is hidden when the count is zero.
            setVisible(item.numberOfViews > 0)
        }

        compilationName.text = item.name
        placeCount.text = resources.pluralString(R.plurals.restaurants_count, item.numberOfPlaces)

        compilation_header_image.loadImageWithResize(item.coverUrl)
    }

    override fun showLoading() {
        ViewAnimator.show(shimmerLayout)
        ViewAnimator.hide(errorStub)

        ViewAnimator.hide(recycler)
        ViewAnimator.show(appBarLayout)
    }

    override fun showLocationIcon() {
        isLocationIconVisible = true
        // Makes the framework call onCreateOptionsMenu again, which now inflates the location
        // item.
        invalidateOptionsMenu()
    }

    override fun showStub(
        error: String
    ) {
        stubText.text = error

        ViewAnimator.show(errorStub)
        ViewAnimator.hide(shimmerLayout)
        ViewAnimator.hide(recycler)
        // The stub replaces the whole screen, header included. Its button (stubButton) retries via
        // onReloadClicked.
        ViewAnimator.hide(appBarLayout)
    }

    override fun switchToMapScreen(title: String, compilationId: Long, places: List<ShortPlace>) {
        val params = MapParams.FixedPlacesParams(title, compilationId, places)
        startActivity(PlacesListMapActivity.getIntent(this, params))
    }

    override fun switchToPlaceScreen(place: ShortPlace, compilationId: Long) {
        startActivity(
            PlaceActivity.getIntent(
                this,
                place.idAfisha,
                Events.PlaceScreenSource.LIST.value,
                compilationId.toString()
            )
        )
    }

    override fun updateFavoritesData(position: Int) {
        // Reads the current favourite state from the presenter using the row's idAfisha and sends
        // it as the change payload for that row.
        val isFavorite = compilationPresenter.isFavorite(placesAdapter.getItem(position).idAfisha)
        placesAdapter.notifyItemChanged(position, isFavorite)
    }
}
