/*
 * Renders a place screen: a header with cover, title, rating, cost and hours, and below it a stack
 * of bottom-sheet tabs, each described by a PlaceTabHolder. Callers pass the holders to init
 * before the view is attached. onAttachedToWindow then builds a recycler, a lockable sheet
 * behavior with a staggered peek height, and a slide-in animation for each holder. The show*Data
 * methods switch to content state and push items into the adapter of the holder found by type
 * through withHolder. A sliding tab fades the header into a compact toolbar, locks and shifts the
 * other tabs, and drives the privileges title block; tabsHolders, currentState and isCutout are
 * the shared state.
 */
package ru.evnovel.guestapp.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import animation.ViewAnimator

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import extensions.AnimatorListener
import extensions.childViews
import extensions.children
import extensions.dpToPx
import app.rx.getColor
import app.rx.getDrawable
import extensions.getScreenHeight
import extensions.getStatusBarHeight
import extensions.gone
import extensions.invisible
import extensions.setEndPadding
import extensions.setStartPadding
import extensions.setVisible
import extensions.setVisibleOrInvisible
import extensions.setVisibleWithAnimation
import extensions.string
import extensions.visible

import kotlinx.android.synthetic.main.layout_place.view.*

import logging.Logger

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.adapters.organization.PlaceItemDecorator
import ru.evnovel.guestapp.ui.behavior.LockableBottomBehavior
import ru.evnovel.guestapp.ui.model.organization.CampaignsTab
import ru.evnovel.guestapp.ui.model.organization.InfoTab
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabHolder
import ru.evnovel.guestapp.ui.model.organization.PrivilegesTab
import ru.evnovel.guestapp.ui.model.organization.PrivilegesTitleBlock
import ru.evnovel.guestapp.utils.getValidRating
import ru.evnovel.guestapp.utils.loadImageWithResize
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class PlaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes are computed from dp lazily on first use, so dpToPx runs once per constant.
     */
    companion object {

        /**
         * Subtracted from the screen height when sizing each tab container in onAttachedToWindow.
         */
        private val TOOLBAR_HEIGHT by lazy { dpToPx(50) }
        /**
         * Each later tab peeks this much less than the one before, so the tabs sit one below
         * another with a strip of each earlier tab showing above the next.
         */
        private val TAB_HEADER_HEIGHT by lazy { dpToPx(52) }
        /**
         * Multiplied by index + 1 in onAttachedToWindow, so later tabs draw above earlier ones.
         */
        private val DEFAULT_ELEVATION by lazy { dpToPx(8) }
        /**
         * Height given to the place-state label when the header data carries no availability.
         */
        private val PLACE_STATE_DEFAULT_HEIGHT by lazy { dpToPx(24) }

        private const val DELETE_DURATION = 350L

        private const val SHOW_DURATION = 500L
        /**
         * Base start delay for the tab show animation; each index adds 150 ms, so tab 2 starts at
         * 250 + 300 = 550 ms.
         */
        private const val SHOW_DELAY = 250L
        private const val ANIMATION_DURATION = 250L

        /**
         * The no-rating animation widens the label after 1000 ms; the shrink is posted 3000 ms
         * after that, so it starts about 4 s after the call.
         */
        private const val RATING_FIRST_ANIMATION_DELAY = 1000L
        private const val RATING_SECOND_ANIMATION_DELAY = 3000L

        /**
         * Used as (offset - 1) * this for the toolbar title's translationY: at offset 0.75 the
         * title sits 125 px lower, and at offset 1 it is at 0.
         */
        private const val SLIDE_TITLE_Y_POSITION = -500f

        /**
         * Added to every peek height so the tab's rounded top corners overlap the header instead
         * of leaving a gap.
         */
        private val TAB_BACKGROUND_CORNER_RADIUS by lazy { dpToPx(14) }
    }

    /**
     * LOADING shows shimmers and swallows touches except on the close button; CONTENT shows data;
     * STUB shows the retry stub and hides all tab children.
     */
    private enum class PlaceLayoutState {
        LOADING, CONTENT, STUB
    }

    /**
     * Set on attach; when true, peek heights gain the status bar height and the container height
     * does not subtract it.
     */
    private var isCutout = false
    /**
     * List order gives each tab its index, and the index drives peek height, elevation and show
     * delay; init sets the list and the delete methods shrink it.
     */
    private var tabsHolders: List<PlaceTabHolder> = emptyList()
    /**
     * Read by the touch overrides to block interaction while loading.
     */
    private var currentState = PlaceLayoutState.LOADING

    /**
     * Inflates the layout into this view; the three top buttons are pushed down by the status bar
     * height so they sit below it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_place, this, true)
        clipChildren = false

        (place_header_close_button.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.getStatusBarHeight()
        (place_favorite_container.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.getStatusBarHeight()
        (place_header_hide_button.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.getStatusBarHeight()
    }

    /**
     * Shared by every tab's show animation; its callback syncs the privileges title block with
     * that sheet's current state.
     */
    private val animatorListener = AnimatorListener({ checkWalletTabState() })

    /**
     * Switches to content first, then binds the header. The gallery button shows the photo count;
     * the cover becomes clickable only when there are photos.
     */
    fun showHeaderData(data: PlaceHeaderData, onGalleryCLick: (List<GalleryItem>) -> Unit) {
        changeState(PlaceLayoutState.CONTENT)

        place_header_title.text = data.title
        place_header_toolbar_title.text = data.title

        place_header_gallery_button.text = data.photos.size.toString()
        place_header_gallery_button.setVisible(data.photos.isNotEmpty())
        place_header_gallery_button.setOnClickListener { onGalleryCLick.invoke(data.photos) }
        if (data.photos.isNotEmpty()) {
            place_header_image.setOnClickListener { onGalleryCLick.invoke(data.photos) }
        }

        val rating = data.rating
        val availability = data.availability
        // Place info is shown when availability is null or its hidePlaceInfo is false; for
        // example, hidePlaceInfo = true gives false.
        val showPlaceInfo = availability?.hidePlaceInfo?.not() ?: true

        bindRating(rating, showPlaceInfo)

        // The same gradient is shown while loading, on error and for a null URL.
        place_header_image.loadImageWithResize(data.coverUrl) {
            placeholder(R.drawable.place_placeholder_gradient)
            error(R.drawable.place_placeholder_gradient)
            fallback(R.drawable.place_placeholder_gradient)
        }

        place_header_cost_rate.text = data.costRate
        // Invisible rather than gone, so the row keeps its space when the cost is missing.
        place_header_cost_rate.setVisibleOrInvisible(data.costRate != null)

        place_header_cost_and_distance_divider.setVisible(data.workingHoursInfo != null && data.costRate != null)
        place_header_time_status.setVisible(data.workingHoursInfo != null)

        place_header_time_status.text = data.workingHoursInfo?.timeState

        // This block must run after the visibility calls above: with hidePlaceInfo it hides the
        // info rows those calls may have just shown.
        if (availability != null) {
            place_header_place_state.apply {
                visible()
                text = availability.text
                background = getDrawable(availability.textBackground)
            }

            availability.headerBackground?.also {
                place_header_frame.setBackgroundColor(getColor(it))
            }

            if (availability.hidePlaceInfo) {
                place_header_cost_and_distance_divider.gone()
                place_header_cost_rate.gone()
                place_header_time_status.gone()
                place_header_rating.gone()
            }
        } else {
            // Without availability, the label gets a fixed height and a layout pass so the header
            // keeps its size.
            place_header_place_state.height = PLACE_STATE_DEFAULT_HEIGHT
            place_header_place_state.requestLayout()
        }
    }

    /**
     * Each data method leaves loading state and replaces the items of the holder of the matching
     * type.
     */
    fun showInfoTabData(data: List<PlaceTabData>) {
        changeState(PlaceLayoutState.CONTENT)
        this.withHolder<InfoTab> {
            adapter.setItems(data)
        }
    }

    fun showCampaignsTabData(data: List<DisplayableItem>) {
        changeState(PlaceLayoutState.CONTENT)
        this.withHolder<CampaignsTab> {
            adapter.setItems(data)
        }
    }

    /**
     * The title offset is applied to the new first item before the adapter receives the list, so
     * the block is bound with the sheet's current expanded or collapsed offset.
     */
    fun showWalletTabData(data: List<DisplayableItem>) {
        changeState(PlaceLayoutState.CONTENT)
        this.withHolder<PrivilegesTab> {
            updateWalletTitleState(holder = this, list = data)
            adapter.setItems(data)
        }
    }

    /**
     * Ignored while another sheet is sliding (lockTouchInterceptor is set from updateTabsOnSlide).
     * Otherwise it flips the sheet between expanded and collapsed and scrolls its list back to the
     * top.
     */
    private inline fun <reified T : PlaceTabHolder> onTitleClicked() {
        this.withHolder<T> {
            if (this.behavior.lockTouchInterceptor) return@withHolder
            this.behavior.invertState()
            this.recycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Same toggle as onTitleClicked, applied to the info tab.
     */
    fun onInfoTitleClicked() {
        this.withHolder<InfoTab> {
            if (this.behavior.lockTouchInterceptor) return@withHolder
            this.behavior.invertState()
            this.recycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Same toggle, applied to the campaigns tab.
     */
    fun onCampaignsTitleClicked() {
        this.withHolder<CampaignsTab> {
            if (this.behavior.lockTouchInterceptor) return@withHolder
            this.behavior.invertState()
            this.recycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Same toggle, applied to the privileges tab.
     */
    fun togglePrivilegesTab() {
        this.withHolder<PrivilegesTab> {
            if (this.behavior.lockTouchInterceptor) return@withHolder
            this.behavior.invertState()
            this.recycler.smoothScrollToPosition(0)
        }
    }

    /**
     * Does nothing when place info is hidden. The rating is always handed to the view, but the
     * view is only revealed when getValidRating gives a non-null value; otherwise its visibility
     * is left unchanged.
     */
    private fun bindRating(rating: Double?, show: Boolean) {
        if (!show) return
        place_header_rating.setRating(rating)
        if (rating.getValidRating() != null) {
            place_header_rating.setVisibleWithAnimation(true)
        }
    }

    /**
     * After 1 s it replaces the rating with a not-enough-ratings text and widens the view from the
     * rating size to the text width. After 3 s more it shrinks the view back, fades the text
     * colour to transparent and hides the view when the shrink ends.
     */
    private fun animateNoRating() {
        val interpolator = DecelerateInterpolator(1.5f)
        val ratingSize = resources.getDimension(R.dimen.place_rating_size).toInt()

        postDelayed({
            with(place_header_rating) {
                setText(string(R.string.place_tab_rating_not_enough_rate))
                gravity = Gravity.CENTER_VERTICAL
                setStartPadding(resources.getDimension(R.dimen.default_margin_half).toInt())
                setEndPadding(resources.getDimension(R.dimen.default_margin_half).toInt())
                // An unspecified measure gives the natural width of the text plus its new padding,
                // which becomes the animation's target width.
                measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                // One width listener is shared by the grow and shrink animators; each tick writes
                // the animated width into the layout params.
                val updateListener = ValueAnimator.AnimatorUpdateListener {
                    layoutParams = layoutParams.apply { width = it.animatedValue as Int }
                }

                ValueAnimator.ofInt(ratingSize, measuredWidth).apply {
                    addUpdateListener(updateListener)
                    this.interpolator = interpolator
                    duration = ANIMATION_DURATION
                }.start()

                this@PlaceLayout.postDelayed({
                    ValueAnimator.ofInt(measuredWidth, ratingSize).apply {
                        addUpdateListener(updateListener)
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                                this@with.setVisibleWithAnimation(false, ANIMATION_DURATION)
                            }
                        })
                        this.interpolator = interpolator
                        duration = ANIMATION_DURATION
                    }.start()

                    // Animates through setTextColor; ArgbEvaluator blends each colour channel
                    // instead of interpolating the packed int as a number.
                    ObjectAnimator.ofInt(
                        this,
                        "textColor",
                        currentTextColor,
                        Color.TRANSPARENT
                    ).apply {
                        setEvaluator(ArgbEvaluator())
                        duration = ANIMATION_DURATION
                    }.start()
                }, RATING_SECOND_ANIMATION_DELAY)
            }
        }, RATING_FIRST_ANIMATION_DELAY)
    }

    /**
     * Close-button tint is white in content state (over the cover image) and black otherwise.
     * Header stub, loading and content areas cross-fade. Inside each tab container, shimmer
     * children show only while loading and all other children only in content. The parameter
     * shadows the field, which is stored last.
     */
    private fun changeState(currentState: PlaceLayoutState) {
        val toolbarTintRes = if (currentState == PlaceLayoutState.CONTENT) {
            R.color.white
        } else {
            R.color.black
        }

        place_header_close_button.setColorFilter(
            PorterDuffColorFilter(getColor(toolbarTintRes), PorterDuff.Mode.SRC_ATOP)
        )

        with(ViewAnimator) {
            place_stub_container.animateVisibility(currentState == PlaceLayoutState.STUB)
            place_header_loading.animateVisibility(currentState == PlaceLayoutState.LOADING)
            place_header_content.animateVisibility(currentState == PlaceLayoutState.CONTENT)

            tabsHolders.forEach {
                it.container.children.forEach { view ->
                    if (view is ShimmerFrameLayout) {
                        view.animateVisibility(currentState == PlaceLayoutState.LOADING)
                    } else {
                        view.animateVisibility(currentState == PlaceLayoutState.CONTENT)
                    }
                }
            }
        }

        this.currentState = currentState
    }

    /**
     * The holder is removed from the list first, so the remaining tabs get new indices. The return
     * inside the inline lambda leaves deleteTab itself, so if the container was never added, the
     * remaining tabs keep their old callbacks and peek heights. Otherwise the container slides
     * down by its peek height and is removed when that ends.
     */
    private inline fun <reified T : PlaceTabHolder> deleteTab() {
        this.withHolder<T> {
            tabsHolders = tabsHolders - this
            if (container !in children) return
            container.animate()
                .translationY(behavior.peekHeight.toFloat())
                .setDuration(DELETE_DURATION)
                .setInterpolator(FastOutSlowInInterpolator())
                .withEndAction { removeView(container) }
                .start()
        }

        // Callbacks capture the tab index, so each remaining tab gets a fresh one. Its peekHeight
        // is animated to the new slot through the behavior's setter. Example: deleting index 0 of
        // three moves the old index 1 into slot 0, raising its peek by TAB_HEADER_HEIGHT.
        tabsHolders.forEachIndexed { index, (_, _, _, recycler, behavior) ->
            behavior.setBottomSheetCallback(getBottomSheetCallback(recycler, index, behavior))

            ObjectAnimator.ofInt(
                behavior,
                "peekHeight",
                behavior.peekHeight,
                getPeekHeightAt(index)
            ).apply {
                duration = DELETE_DURATION
                interpolator = OvershootInterpolator()
            }.start()
        }
    }

    /**
     * Called for every tab on each slide of tab index. Other tabs are locked, along with their
     * recycler (the container's first child, as added on attach), while the offset is non-zero.
     * Tabs after the sliding one move down by peekHeight * offset, so at full expansion they drop
     * by their own peek height. The sliding tab itself, if it is the privileges tab, passes the
     * offset to its title block.
     */
    private fun updateTabsOnSlide(
        index: Int,
        containerIndex: Int,
        holder: PlaceTabHolder,
        slideOffset: Float
    ) {
        if (containerIndex != index) {
            val behavior = BottomSheetBehavior.from(holder.container) as LockableBottomBehavior<FrameLayout>
            behavior.lockTouchInterceptor = slideOffset != 0f
            (holder.container.childViews().first() as LockableRecyclerView).block =
                slideOffset != 0f
            if (containerIndex > index) {
                holder.container.translationY = behavior.peekHeight * slideOffset
            }
            return
        }

        if (holder is PrivilegesTab) {
            updateWalletTitle(
                list = holder.adapter.getItems(),
                offset = slideOffset,
                onProgress = { holder.adapter.notifyItemChanged(0, slideOffset) }
            )
        }
    }

    /**
     * Built per tab with that tab's index, recycler and behavior. onSlide maps a NaN offset to 1f
     * and rebinds the toolbar hide button to collapse whichever tab slid last.
     */
    private fun getBottomSheetCallback(
        recycler: RecyclerView,
        tabIndex: Int,
        tabBehavior: LockableBottomBehavior<FrameLayout>
    ) = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(container: View, slideOffset: Float) {
            val verticalOffset = if (!slideOffset.isNaN()) slideOffset else 1f

            setupHeaderWithOffset(verticalOffset)
            place_header_hide_button.setOnClickListener {
                tabBehavior.invertState()
                recycler.smoothScrollToPosition(0)
            }

            tabsHolders.forEachIndexed { containerIndex, holder ->
                updateTabsOnSlide(tabIndex, containerIndex, holder, verticalOffset)
            }
        }
    }

    // Fades the large header out and the compact toolbar in while a tab is being expanded.
    private fun setupHeaderWithOffset(offset: Float) {
        // Header controls are shown below 0.7 and toolbar views above 0.75; between 0.7 and 0.75
        // none of these five is shown.
        place_header_close_button.setVisible(offset < 0.7)
        place_favorite_container.setVisible(offset < 0.7)
        place_header_hide_button.setVisible(offset > 0.75)
        place_header_foreground.setVisible(offset > 0.75)
        place_header_toolbar_title.setVisible(offset > 0.75)

        // Header alpha goes from 1 at offset 0 to 0.4 at offset 0.4 and reaches 0 at offset 2/3.
        val headerAlpha = 1 - 1.5f * offset
        place_header_rating.alpha = headerAlpha
        place_header_gallery_button.alpha = headerAlpha
        place_header_close_button.alpha = headerAlpha
        place_favorite_container.alpha = headerAlpha
        place_header_title.alpha = headerAlpha
        place_header_time_status.alpha = headerAlpha
        place_header_cost_and_distance_divider.alpha = headerAlpha
        place_header_cost_rate.alpha = headerAlpha

        // Toolbar alpha goes from 0 at offset 0.75 to 0.5 at 0.875 and 1 at 1; below 0.75 those
        // views are already hidden by the calls above.
        val toolbarAlpha = (offset - 0.75f) / 0.25f
        place_header_toolbar_title.alpha = toolbarAlpha
        place_header_foreground.alpha = toolbarAlpha
        place_header_hide_button.alpha = toolbarAlpha
        place_header_toolbar_title.translationY = (offset - 1f) * SLIDE_TITLE_Y_POSITION
    }

    /**
     * Skipped when not attached. Only the settled expanded (offset 1) and collapsed (offset 0)
     * states are handled; dragging or settling states change nothing. Without a list, the
     * adapter's current items are used.
     */
    private fun updateWalletTitleState(
        holder: PlaceTabHolder,
        list: List<DisplayableItem>? = null,
        onProgress: ((Float) -> Unit)? = null
    ) {
        if (!isAttachedToWindow) return

        when (holder.behavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> updateWalletTitle(
                list = list ?: holder.adapter.getItems(),
                offset = 1f,
                onProgress = onProgress
            )
            BottomSheetBehavior.STATE_COLLAPSED -> updateWalletTitle(
                list = list ?: holder.adapter.getItems(),
                offset = 0f,
                onProgress = onProgress
            )
        }
    }

    /**
     * Acts only when the first item is a PrivilegesTitleBlock, and sets its offset in place.
     * onProgress always receives 1f; the slide path ignores it and sends slideOffset as the change
     * payload.
     */
    private fun updateWalletTitle(
        list: List<DisplayableItem>,
        offset: Float,
        onProgress: ((Float) -> Unit)? = null
    ) {
        val target = list.firstOrNull() as? PrivilegesTitleBlock
        if (target != null) {
            target.offset = offset
            onProgress?.invoke(1f)
        }
    }

    /**
     * Peek = screen height - header content height + corner radius - index * TAB_HEADER_HEIGHT,
     * plus the status bar height with a cutout. Example: screen 2000 px, header 600 px, radius 42
     * px, tab header 156 px gives 1442 px for index 0 and 1286 px for index 1.
     */
    private fun getPeekHeightAt(index: Int): Int {
        val height = context.getScreenHeight() -
                place_header_content.layoutParams.height +
                TAB_BACKGROUND_CORNER_RADIUS -
                index * TAB_HEADER_HEIGHT

        return if (isCutout) height + resources.getStatusBarHeight() else height
    }

    /**
     * Same removal as deleteTab for the privileges tab; the return here also exits deleteWalletTab
     * when the container is not a child, skipping the re-layout below.
     */
    fun deleteWalletTab() {
        this.withHolder<PrivilegesTab> {
            tabsHolders = tabsHolders - this
            if (container !in children) return
            container.animate()
                .translationY(behavior.peekHeight.toFloat())
                .setDuration(DELETE_DURATION)
                .setInterpolator(FastOutSlowInInterpolator())
                .withEndAction { removeView(container) }
                .start()
        }

        tabsHolders.forEachIndexed { index, (_, _, _, recycler, behavior) ->
            behavior.setBottomSheetCallback(getBottomSheetCallback(recycler, index, behavior))

            ObjectAnimator.ofInt(
                behavior,
                "peekHeight",
                behavior.peekHeight,
                getPeekHeightAt(index)
            ).apply {
                duration = DELETE_DURATION
                interpolator = OvershootInterpolator()
            }.start()
        }
    }

    /**
     * Same removal for the campaigns tab, with the same early exit when its container was never
     * added.
     */
    fun deleteCampaignsTab() {
        this.withHolder<CampaignsTab> {
            tabsHolders = tabsHolders - this
            if (container !in children) return
            container.animate()
                .translationY(behavior.peekHeight.toFloat())
                .setDuration(DELETE_DURATION)
                .setInterpolator(FastOutSlowInInterpolator())
                .withEndAction { removeView(container) }
                .start()
        }

        tabsHolders.forEachIndexed { index, (_, _, _, recycler, behavior) ->
            behavior.setBottomSheetCallback(getBottomSheetCallback(recycler, index, behavior))

            ObjectAnimator.ofInt(
                behavior,
                "peekHeight",
                behavior.peekHeight,
                getPeekHeightAt(index)
            ).apply {
                duration = DELETE_DURATION
                interpolator = OvershootInterpolator()
            }.start()
        }
    }

    /**
     * Containers start translated down by their peek height and rise to 0 with an overshoot, each
     * later index starting 150 ms after the previous one.
     */
    private fun performShowAnimation(view: FrameLayout, index: Int) {
        view.animate().apply {
            startDelay = SHOW_DELAY + index * 150L
            translationY(0f)
            duration = SHOW_DURATION
            interpolator = OvershootInterpolator(1.5f)
            setListener(animatorListener)
        }.start()
    }

    /**
     * Uses the first privileges holder, if any, and notifies the adapter's first item with the
     * progress as payload after setting the offset.
     */
    private fun checkWalletTabState() {
        tabsHolders.firstOrNull { it is PrivilegesTab }?.let {
            updateWalletTitleState(holder = it, onProgress = { progress ->
                it.adapter.notifyItemChanged(0, progress)
            })
        }
    }

    // Runs the action on the first registered holder of type T, or reports that none was provided.
    private inline fun <reified T : PlaceTabHolder> withHolder(action: T.() -> Unit) {
        // The runtime type check selects the first holder of type T, so a second holder of the
        // same type is never reached by withHolder.
        tabsHolders.firstOrNull { it is T }?.let { (it as T).action() }
            ?: Logger.logError(IllegalStateException("Unknown holder type - ${T::class}, provide holder via PlaceLayout.init(...) method"))
    }

    /**
     * A click swaps the button for a progress indicator before invoking the callback with the
     * place as bound. The caller must call updateFavorite or hideFavoriteProgress afterwards to
     * show the button again.
     */
    fun updateFavorite(place: ShortPlace, onFavoriteClick: (ShortPlace) -> Unit) {
        place_favorite_progress.invisible()
        place_favorite_button.visible()

        place_favorite_button.isSelected = place.isFavorite
        place_favorite_button.setOnClickListener {
            place_favorite_button.invisible()
            place_favorite_progress.visible()
            onFavoriteClick.invoke(place)
        }
    }

    fun hideFavoriteProgress() {
        place_favorite_progress.invisible()
        place_favorite_button.visible()
    }

    /**
     * A null description hides its view. changeState moves to STUB, which hides the header content
     * and every child of each tab container.
     */
    fun showStub(
        title: String,
        buttonText: String,
        colorRes: Int,
        onRetryClick: () -> Unit,
        description: String? = null
    ) {
        place_stub_title.text = title
        place_stub_button.text = buttonText
        place_stub_button.setBackgroundColor(getColor(colorRes))
        place_stub_button.setOnClickListener { onRetryClick.invoke() }

        place_stub_description.setVisible(description != null)
        place_stub_description.text = description

        place_header_close_button.setColorFilter(
            PorterDuffColorFilter(getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        )

        changeState(PlaceLayoutState.STUB)
    }

    /**
     * Shimmers are started here; changeState keeps the shimmer children visible only while in
     * LOADING.
     */
    fun showLoading() {
        changeState(PlaceLayoutState.LOADING)

        place_header_loading.startShimmer()
        tabsHolders.forEach {
            it.loading.startShimmer()
        }
    }

    /**
     * Collapses the first expanded tab in list order and returns true to consume the back press;
     * returns false when none is expanded, so the caller handles it.
     */
    fun interceptBackPress(): Boolean {
        for (holder in tabsHolders) {
            val behavior = holder.behavior
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.invertState()
                holder.recycler.smoothScrollToPosition(0)
                return true
            }
        }

        return false
    }

    /**
     * Ignored while tabsHolders is non-empty, so the close listener and holders are kept from the
     * first call that supplied any holders.
     */
    fun init(onCloseClick: () -> Unit, vararg holders: PlaceTabHolder) {
        if (tabsHolders.isNotEmpty()) return
        place_header_close_button.setOnClickListener { onCloseClick.invoke() }
        tabsHolders = holders.toList()
    }

    /**
     * Window insets, and so cutout detection, are read here because rootWindowInsets is available
     * once the view is attached; cutout data needs API 28. Holders whose container already has a
     * parent are skipped, so re-attaching does not rebuild them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val hasDisplayCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                rootWindowInsets.displayCutout != null

        isCutout = hasDisplayCutout
        tabsHolders.forEachIndexed { index, (view, adapter, loading, _, _, decorator) ->
            if (view.parent != null) return@forEachIndexed
            // This recycler must be added before the loading view: updateTabsOnSlide takes the
            // container's first child as the LockableRecyclerView.
            val recyclerView = LockableRecyclerView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                clipChildren = false
                clipToPadding = false

                decorator?.let { addItemDecoration(it) }
                addItemDecoration(PlaceItemDecorator())
            }

            // Not hideable, so slide offsets stay between 0 (collapsed) and 1 (expanded).
            val behavior = LockableBottomBehavior<FrameLayout>().apply {
                peekHeight = getPeekHeightAt(index)
                isHideable = false
                setBottomSheetCallback(getBottomSheetCallback(recyclerView, index, this))
            }

            view.apply {
                outlineProvider = ViewOutlineProvider.BOUNDS
                elevation = DEFAULT_ELEVATION * (index + 1f)
                background = getDrawable(R.drawable.place_tab_background)

                // Example: a 2000 px screen with a 75 px status bar and a 150 px toolbar gives
                // 1775 px, or 1850 px with a cutout.
                val recyclerHeight = if (isCutout) {
                    context.getScreenHeight() - TOOLBAR_HEIGHT
                } else {
                    context.getScreenHeight() - resources.getStatusBarHeight() - TOOLBAR_HEIGHT
                }

                layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    recyclerHeight
                ).apply {
                    this.behavior = behavior
                }
                addView(recyclerView)
                addView(loading)
                // Starts one peek height lower, so performShowAnimation can slide it up into
                // place.
                translationY = behavior.peekHeight.toFloat()
            }

            addView(view)

            performShowAnimation(view, index)
        }
    }

    /**
     * Outside LOADING, normal dispatch applies. While loading, every event is intercepted so
     * children get none; an event inside the close button's global visible rect triggers its click
     * directly.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (currentState != PlaceLayoutState.LOADING) return super.onInterceptTouchEvent(ev)
        ev?.also {
            val rect = Rect()
            place_header_close_button.getGlobalVisibleRect(rect)

            if (rect.contains(it.x.toInt(), it.y.toInt())) {
                place_header_close_button.performClick()
            }
        }

        return true
    }

    /**
     * While loading, every touch is consumed here, so it does not reach views behind this layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = if (currentState == PlaceLayoutState.LOADING) {
        true
    } else {
        super.onTouchEvent(ev)
    }
}
