/*
 * Shows onboarding coach hints over an activity by acting as a Flow dispatcher. The public setters
 * and showFeedCoach push a CoachState into Flow history, and dispatch reacts to the new top state
 * by adding, swapping or removing views. Feed hints go into a full-screen FrameLayout added to the
 * activity content, while geo and update hints go into a container that already exists in the
 * layout. The single coachShown flag tracks whichever of the two is in use. attachActivity must
 * run first, since it stores the activity and installs Flow with this dispatcher.
 */
package coach

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import coachview.AppGeoCoachView
import coachview.DeviceGeoCoachView
import coachview.FeedCoachView
import coachview.GeoErrorCoachView
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.ui.activity.BaseActivity2
import extensions.children
import extensions.drawable
import extensions.show
import flow.Direction.REPLACE
import flow.Dispatcher
import flow.Flow
import flow.Traversal
import flow.TraversalCallback
import overlay.ActivityOverlay
import overlay.OverlayColor
import ru.evnovel.client.R

class CoachDispatcher() : Dispatcher {

    companion object {

        /**
         * Code handed to the activity for ResultState; ACTIVITY_PICK_RESULT is handed over, with a
         * null value, whenever a coach is hidden.
         */
        private const val ACTIVITY_REQUEST_CODE = 1001

        private const val ACTIVITY_PICK_RESULT = 1002

        /**
         * Runs from a posted Runnable, so the activity or map container may already be gone, and
         * then it does nothing. Removing the error or device-geo view first lets the app-geo view
         * replace it. The emptiness check means a container that already holds an app-geo view is
         * left as it is, with no second copy added.
         */
        private fun addAppGeoCoach(dispatcher: CoachDispatcher, geoButtonClickAction: (() -> Unit)) {
            val activity = dispatcher.activity
            val mapCoachContainer = dispatcher.mapCoachContainer
            if (activity == null || mapCoachContainer == null) return

            dispatcher.beginTransition()

            mapCoachContainer
                .children
                .firstOrNull { it.id == R.id.map_geo_error_view || it.id == R.id.map_device_geo_coach_view }
                ?.let { view -> mapCoachContainer.removeView(view) }

            if (mapCoachContainer.children.isEmpty()) {
                AppGeoCoachView(activity, dispatcher.presenter)
                    .apply {
                        id = R.id.map_app_geo_coach_view
                        setOnGeoButtonClickListener {
                            geoButtonClickAction.invoke()
                        }
                        mapCoachContainer.addView(this)
                    }

                mapCoachContainer.show()
            }
        }

        /**
         * Mirrors addAppGeoCoach: a container holding the error or app-geo view ends up with only
         * a device-geo view, and one already holding a device-geo view is left unchanged.
         */
        private fun addDeviceGeoCoach(dispatcher: CoachDispatcher, geoButtonClickAction: (() -> Unit)) {
            val activity = dispatcher.activity
            val mapCoachContainer = dispatcher.mapCoachContainer
            if (activity == null || mapCoachContainer == null) return

            dispatcher.beginTransition()

            mapCoachContainer
                .children
                .firstOrNull { it.id == R.id.map_geo_error_view || it.id == R.id.map_app_geo_coach_view }
                ?.let { view -> mapCoachContainer.removeView(view) }

            if(mapCoachContainer.children.isEmpty()) {
                DeviceGeoCoachView(activity, dispatcher.presenter)
                    .apply {
                        id = R.id.map_device_geo_coach_view
                        setOnGeoButtonClickListener {
                            geoButtonClickAction.invoke()
                        }
                        mapCoachContainer.addView(this)
                    }

                mapCoachContainer.show()
            }
        }

        /**
         * Only the app-geo view is removed here, so a container still holding a device-geo view
         * stays non-empty and gets no error view.
         */
        private fun addUpdateCoach(dispatcher: CoachDispatcher, onUpdateButtonClickAction: (() -> Unit)) {
            val activity = dispatcher.activity
            val mapCoachContainer = dispatcher.mapCoachContainer
            if (activity == null || mapCoachContainer == null) return

            dispatcher.beginTransition()

            mapCoachContainer
                .children
                .firstOrNull { it.id == R.id.map_app_geo_coach_view }
                ?.let { view -> mapCoachContainer.removeView(view) }

            if(mapCoachContainer.children.isEmpty()) {
                GeoErrorCoachView(activity, dispatcher.presenter)
                    .apply {
                        id = R.id.map_geo_error_view
                        setOnUpdateButtonClickListener {
                            onUpdateButtonClickAction.invoke()
                        }
                        mapCoachContainer.addView(this)
                    }

                mapCoachContainer.show()
            }
        }

        /**
         * The activity and coach layer are checked when the posted action runs, not when it was
         * queued, so a layer missing at that moment skips the action.
         */
        private fun runCoachAction(dispatcher: CoachDispatcher, action: ((Context, ViewGroup) -> Unit)) {
            val activity = dispatcher.activity
            val coachLayer = dispatcher.coachLayer
            if (activity == null || coachLayer == null) return
            action.invoke(activity, coachLayer)
        }

        /**
         * While a coach is shown, back is consumed by replacing history with HideCoach; otherwise
         * the result is whatever Flow.goBack reports about popping its own history.
         */
        private fun handleBack(dispatcher: CoachDispatcher, coachLayer: ViewGroup): Boolean {
            return if (dispatcher.coachShown) {
                Flow.get(coachLayer).replaceHistory(CoachState.HideCoach(), REPLACE)
                true
            } else {
                Flow.get(coachLayer).goBack()
            }
        }
    }

    /**
     * Set by addCoachLayer or findMapContainer and cleared by removeCoachView or clearMapCoach.
     * While it is true, both add methods return early, so only one coach location is set up at a
     * time.
     */
    private var coachShown = false

    private var activity: BaseActivity2? = null

    private var coachLayer: ViewGroup? = null

    private var mapCoachContainer: ViewGroup? = null

    private var context: Context? = null

    /**
     * Dimming overlay shown when a geo or update state asks for it, and hidden on HideCoach or
     * ResultState.
     */
    val overlay = ActivityOverlay(OverlayColor.Resource(R.color.black_87pc))

    /**
     * Created on first use; the lifecycle methods below forward to it, and the map coach views
     * receive it.
     */
    private val presenter by lazy {
        MvpDelegate<CoachDispatcher>(this)
    }

    /**
     * Bound to the looper of the thread that constructs the dispatcher; every view change is
     * queued through it.
     */
    private val handler = Handler()

    /**
     * One Fade instance reused by every beginTransition call: a 400 ms fade-in with deceleration.
     */
    private val transition: Transition = Fade(Fade.IN).apply {
        duration = 400L
        interpolator = DecelerateInterpolator()
    }

    private fun addCoachLayer() {
        if(coachShown) return
        val activity = activity ?: return
        coachLayer = activity
            .findViewById<ViewGroup>(android.R.id.content)
            .findViewById(R.id.main_activity_coach_view_id)
        // Being clickable, the container takes touches that land on it, so they do not reach the
        // screen beneath while a feed coach is shown.
        val coachContainer = FrameLayout(activity).apply {
            id = R.id.main_activity_coach_view_id
            isClickable = true
            isFocusable = true
        }

        // addContentView places the container after the existing content, so it draws above it at
        // full size.
        activity.addContentView(coachContainer, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        coachLayer = coachContainer
        coachShown = true
    }

    /**
     * Uses a container from the activity layout instead of creating one, yet still sets
     * coachShown. If the lookup returns null, the setter that called it pushes no state.
     */
    private fun findMapContainer() {
        if (coachShown) return
        val activity = activity ?: return
        mapCoachContainer = activity.findViewById(R.id.places_map_coach_container)
        coachShown = true
    }

    /**
     * Only the feed coach layer is removed here; if the activity or layer is missing, coachShown
     * stays true.
     */
    fun removeCoachView() {
        if(!coachShown) return
        val activityView = activity?.findViewById<ViewGroup>(android.R.id.content)
        val coachView = coachLayer
        if (activityView == null || coachView == null) return
        activityView.removeView(coachView)
        coachShown = false
    }

    /**
     * Empties the map container but leaves it in the layout, and drops the reference so the next
     * findMapContainer looks it up again.
     */
    private fun clearMapCoach() {
        if(!coachShown) return
        val mapCoachContainer = mapCoachContainer
        mapCoachContainer?.removeAllViews()
        this.mapCoachContainer = null
        coachShown = false
    }

    /**
     * The view is added 400 ms later. Clicking it replaces history with HideCoach, and since the
     * previous state is then ShowFeedCoach, dispatch handles that with removeCoachView.
     */
    private fun showFeedCoachView() {
        postCoachAction({ context, parent ->
            beginTransition()
            FeedCoachView(context)
                .apply {
                    setCoachImageDrawable(drawable(R.drawable.ic_feed_tip))
                    setCoachTitle(context.getString(R.string.onboarding_tip_feed_title))
                    setCoachDescription(context.getString(R.string.onboarding_tip_feed_text))
                    setOnClickListener { coachView -> Flow.get(coachView).replaceHistory(CoachState.HideCoach(), REPLACE) }
                    parent.addView(this)
                }
        }, 400L)
    }

    /**
     * The overlay, when requested, appears at once. The view is added on a later looper pass,
     * after dispatch has already completed the traversal.
     */
    private fun showAppGeoCoach(dismissOverlay: Boolean, geoButtonClickAction: (() -> Unit)) {
        if (dismissOverlay) {
            showOverlay()
        }
        handler.post { addAppGeoCoach(this, geoButtonClickAction) }
    }

    private fun showDeviceGeoCoach(dismissOverlay: Boolean, geoButtonClickAction: (() -> Unit)) {
        if (dismissOverlay) {
            showOverlay()
        }
        handler.post { addDeviceGeoCoach(this, geoButtonClickAction) }
    }

    private fun showUpdateCoach(dismissOverlay: Boolean, onUpdateButtonClickAction: (() -> Unit)) {
        if (dismissOverlay) {
            showOverlay()
        }
        handler.post { addUpdateCoach(this, onUpdateButtonClickAction) }
    }

    private fun showOverlay() {
        activity?.let(overlay::show)
    }

    private fun hideOverlay() {
        activity?.let(overlay::hide)
    }

    /**
     * Animates only the coach layer, and only when one is set. TransitionManager fades in the
     * hierarchy changes made in that container before the next frame.
     */
    private fun beginTransition(){
        coachLayer?.let { container ->
            TransitionManager.beginDelayedTransition(container, transition)
        }
    }

    /**
     * Removes the hint views but leaves the layer attached and coachShown unchanged.
     */
    private fun clearCoachLayer() {
        coachLayer?.removeAllViews()
    }

    private fun postCoachAction(action: (Context, ViewGroup) -> Unit, delay: Long) {
        handler.postDelayed({ runCoachAction(this, action) }, delay)
    }

    /**
     * The activity decides what the code and value mean; with no activity attached, the result is
     * dropped.
     */
    private fun notifyActivity(code: Int, value: Any?) {
        val activity = activity ?: return
        activity.handleCoachResult(code, value)
    }

    /**
     * The map container is looked up first because Flow is reached through it. If coachShown is
     * already true, the lookup is skipped and the stored container, possibly null, is used.
     */
    fun setDeviceGeoCoach(dismissOverlay: Boolean, geoButtonClickAction: (() -> Unit)) {
        findMapContainer()
        mapCoachContainer?.let { Flow.get(it).replaceHistory(CoachState.DeviceGeoCoach(dismissOverlay, geoButtonClickAction), REPLACE) }
    }

    fun setAppGeoCoach(dismissOverlay: Boolean, geoButtonClickAction: (() -> Unit)) {
        findMapContainer()
        mapCoachContainer?.let { Flow.get(it).replaceHistory(CoachState.AppGeoCoach(dismissOverlay, geoButtonClickAction), REPLACE) }
    }

    fun setUpdateCoach(dismissOverlay: Boolean, updateButtonClickAction: (() -> Unit)) {
        findMapContainer()
        mapCoachContainer?.let { Flow.get(it).replaceHistory(CoachState.UpdateCoach(dismissOverlay, updateButtonClickAction), REPLACE) }
    }

    override fun dispatch(traversal: Traversal, traversalCallback: TraversalCallback) {
        // origin is null when there was no earlier history, such as right after install. That
        // traversal, and any move to Idle, finishes without touching views.
        val previousState = traversal.origin?.top<CoachState>()
        val newState: CoachState = traversal.destination.top<CoachState>()

        if(previousState == null || newState is CoachState.Idle) {
            traversalCallback.onTraversalCompleted()
            return
        }

        when(newState){
            is CoachState.ResultState -> {
                hideOverlay()
                clearCoachLayer()
                notifyActivity(ACTIVITY_REQUEST_CODE, newState.result)
            }

            is CoachState.ShowFeedCoach -> {
                showFeedCoachView()
            }

            is CoachState.AppGeoCoach -> {
                showAppGeoCoach(newState.dismissOverlay, newState.geoButtonClickAction)
            }

            is CoachState.DeviceGeoCoach -> {
                showDeviceGeoCoach(newState.dismissOverlay, newState.geoButtonClickAction)
            }

            is CoachState.UpdateCoach -> {
                showUpdateCoach(newState.dismissOverlay, newState.onUpdateButtonClickAction)
            }

            is CoachState.HideCoach -> {
                hideOverlay()
                // map coaches live in the map container, the rest in the coach layer
                if(previousState is CoachState.AppGeoCoach
                    || previousState is CoachState.DeviceGeoCoach
                    || previousState is CoachState.UpdateCoach) {
                    clearMapCoach()
                } else {
                    removeCoachView()
                }
                // Sent on every hide, whichever container was cleared.
                notifyActivity(ACTIVITY_PICK_RESULT, null)
            }

            // Idle has already finished the traversal above.
            is CoachState.Idle -> Unit
        }

        // Completion is reported right away, before any posted or delayed view changes run.
        traversalCallback.onTraversalCompleted()
    }

    /**
     * Stores the activity for all later lookups and wraps the base context with Flow, using Idle
     * as the default key and this object as dispatcher. The wrapped context is returned. With a
     * null base context, Flow is not installed and null is returned.
     */
    internal fun attachActivity(baseContext: Context?, newActivity: BaseActivity2): Context? {
        activity = newActivity
        context = baseContext?.let {
            Flow.configure(it, newActivity).defaultKey(CoachState.Idle()).dispatcher(this).install()
        } ?: baseContext
        return context
    }

    /**
     * The presenter is attached only when created is true.
     */
    internal fun attachView(created: Boolean) {
        if (!created) {
            return
        }
        presenter.onAttach()
    }

    internal fun onCreate(savedInstanceState: Bundle?) {
        presenter.onCreate(savedInstanceState)
        presenter.onAttach()
    }

    /**
     * With no coach layer, back is not consumed and false is returned.
     */
    internal fun onBackPressed() =
        coachLayer?.let { coach -> handleBack(this, coach) } ?: false

    internal fun onResume() {
        presenter.onAttach()
    }

    /**
     * Both onPause and onStop detach the presenter; onResume attaches it again.
     */
    internal fun onPause() {
        presenter.onDetach()
    }

    internal fun onStop() {
        presenter.onDetach()
    }

    internal fun saveState(outState: Bundle?) {
        presenter.onSaveInstanceState(outState)
    }

    /**
     * The full-screen layer is added first, since Flow.get needs a view. If a coach is already
     * shown, no layer is added, and the stored layer, if any, receives the state.
     */
    fun showFeedCoach() {
        addCoachLayer()
        coachLayer?.let { Flow.get(it).replaceHistory(CoachState.ShowFeedCoach(), REPLACE) }
    }
}
