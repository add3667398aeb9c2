/*
 * Shows a paged, pull-to-refresh list of marketing campaigns and follows every state change the
 * presenter pushes through the CampaignsListView callbacks. The adapter's delegates and the list's
 * edge callbacks turn clicks and reaching either end into presenter calls, such as loading the
 * next or previous page. A scroll listener slides the title up with the list. It also splits each
 * drag into direction segments. Each segment records the first fully visible campaign when it
 * starts and reports how far and how long the list moved when it ends.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import clicks.ClickBinder

import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout

import extensions.setupDefaults
import extensions.gone
import extensions.hostContext
import extensions.invisible
import extensions.statusBarHeight
import extensions.visible

import com.arellomobile.mvp.presenter.InjectPresenter

import kotlin.math.abs
import kotlin.math.roundToInt

import logging.Logger

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.feed.CampaignsListPresenter
import ru.evnovel.guestapp.presentation.view.feed.CampaignsListView
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.adapters.campaigns.CampaignBigCardDelegate
import ru.evnovel.guestapp.ui.adapters.campaigns.CampaignsEmptyDelegate
import ru.evnovel.guestapp.ui.adapters.common.ErrorDelegate
import ru.evnovel.guestapp.ui.adapters.common.FirstErrorDelegate
import ru.evnovel.guestapp.ui.adapters.common.LoadingDelegate
import ru.evnovel.guestapp.ui.decorator.campaigns.CampaignBaseListItemDecorator
import ru.evnovel.guestapp.ui.view.StateViewGroup
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

class CampaignsListFragment :
    BaseFragment(),
    CampaignsListView {

    /**
     * Injected by the MVP library before onViewCreated runs, so the delegate method references
     * below can be bound there.
     */
    @InjectPresenter internal lateinit var presenter: CampaignsListPresenter

    private val delegationAdapter = DelegationAdapter<DisplayableItem>()

    /**
     * NONE means no scroll segment is open; UP or DOWN is the direction of the segment currently
     * being measured.
     */
    private var scrollDirection: ScrollDirection = ScrollDirection.NONE
    /**
     * Start snapshot of the open segment; stays null when the first fully visible item at the
     * start was not a campaign, which makes the matching finish report nothing.
     */
    private var feedListScrollStartData: FeedListScrollStartData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_campaigns_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Delegates are registered before initViews attaches the adapter, so the first data set
        // always finds a delegate for loading, error, empty and campaign items.
        delegationAdapter.addDelegates(
            CampaignBigCardDelegate(
                isFullWidth = true,
                clickAction = presenter::onListItemClicked
            ),
            CampaignsEmptyDelegate(
                onClickListener = presenter::onEmptyCampaignsClicked
            ),
            LoadingDelegate(),
            ErrorDelegate(
                loadNext = presenter::loadNextPage,
                loadPrev = presenter::loadPrevPage
            ),
            FirstErrorDelegate(
                refresh = presenter::onRefresh
            )
        )

        initViews()
    }

    override fun showLoading() {
        requireView().findViewById<TextView>(R.id.campaigns_list_title).invisible()
        requireView().findViewById<StateViewGroup>(R.id.state_view_group).showLoading()
    }

    override fun showEmpty() {
        requireView().findViewById<StateViewGroup>(R.id.state_view_group).showEmpty()
    }

    override fun showStub() {
        requireView().findViewById<TextView>(R.id.campaigns_list_title).visible()
        requireView().findViewById<StateViewGroup>(R.id.state_view_group).showStub()
    }

    override fun hideTitle() {
        requireView().findViewById<TextView>(R.id.campaigns_list_title).gone()
    }

    override fun setTitle(shouldHighlight: Boolean) {
        if (shouldHighlight) {
            requireView().findViewById<TextView>(R.id.campaigns_list_title).text =
                getString(R.string.marketing_campaigns_title_near)
        } else {
            requireView().findViewById<TextView>(R.id.campaigns_list_title).text =
                getString(R.string.marketing_campaigns_title)
        }
    }

    override fun showError(message: String) {
        showMessage(
            activity = requireActivity(),
            message = message
        )
    }

    /**
     * When the presenter sends no diff result, only the state group switches to content and the
     * adapter keeps its current items.
     */
    override fun showContent(data: AdapterData<List<DisplayableItem>>) {
        requireView().findViewById<StateViewGroup>(R.id.state_view_group).showContent()
        data.diffResult?.let {
            delegationAdapter.set(data.items, it)
        }
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
    ) {
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                context = hostContext(),
                marketingCampaign = marketingCampaign,
                organizationInfo = organizationInfo,
                source = Events.CampaignScreenSource.TAB_CAMPAIGNS.value
            )
        )
    }

    override fun switchToSearchScreen() {
        requireActivity().startActivity(
            MainActivity.getIntentClearTop(
                context = requireContext(),
                menuTab = R.id.tab_search
            )
        )
    }

    /**
     * Runs on every view creation, so listeners and margin adjustments apply to freshly inflated
     * views each time.
     */
    private fun initViews() {
        val onScrollUpdateRecyclerView: OnScrollUpdateRecyclerView =
            requireView().findViewById<OnScrollUpdateRecyclerView>(R.id.recycler_view)
        onScrollUpdateRecyclerView.setupDefaults()
        onScrollUpdateRecyclerView.adapter = delegationAdapter
        onScrollUpdateRecyclerView.addItemDecoration(CampaignBaseListItemDecorator())

        onScrollUpdateRecyclerView.onEndAchievedFunction = {
            presenter.loadNextPage()
        }
        onScrollUpdateRecyclerView.onStartAchievedFunction = {
            presenter.loadPrevPage()
        }

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The spinner is hidden right after asking the presenter to refresh, so it never waits for
        // the reload to finish.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefresh()
            swipeRefreshLayout.isRefreshing = false
        }

        onScrollUpdateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                triggerScrollStateChanged(recyclerView, newState)
            }

            // The title moves up by the scroll offset, capped at its own height plus the status
            // bar. With height 100 and status bar 24, an offset of 30 gives -30 and an offset of
            // 500 gives -124, so it stops fully hidden. A zero duration applies the change
            // immediately on each scroll event.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                requireView().findViewById<TextView>(R.id.campaigns_list_title)
                    .animate()
                    .setDuration(0L)
                    .translationY(
                        -minOf(
                        onScrollUpdateRecyclerView.computeVerticalScrollOffset(),
                            requireView().findViewById<TextView>(R.id.campaigns_list_title).measuredHeight +
                                onScrollUpdateRecyclerView.resources.statusBarHeight()
                        ).toFloat()
                    )
                    .start()

                // Check the scroll direction
                checkScrollDirection(recyclerView, dy)
            }
        })

        (requireView().findViewById<TextView>(R.id.campaigns_list_title).layoutParams as ViewGroup.MarginLayoutParams)
            .topMargin += resources.statusBarHeight()

        (requireView().findViewById<View>(R.id.state_stub_title).layoutParams as ViewGroup.MarginLayoutParams)
            .topMargin += resources.statusBarHeight()

        // Wrapped in ClickBinder.debounce, unlike the refresh button below, which calls the
        // presenter on every click.
        requireView().findViewById<MaterialButton>(R.id.state_stub_action_button).setOnClickListener {
            ClickBinder.debounce {
                presenter.onEmptyStubActionClicked()
            }
        }

        requireView().findViewById<MaterialButton>(R.id.state_common_stub_action_first_button).setOnClickListener {
            presenter.onRefresh()
        }
    }

    /**
     * A segment opens only when a user drag begins while none is open, so flings or settling alone
     * never start one. It closes when the list goes idle, and only if onScrolled has set a
     * direction. A drag that never moves leaves the direction NONE, so nothing is reported.
     */
    private fun triggerScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // A drag that begins while a segment is already open does not take a new snapshot; the
        // open segment continues.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollDirection == ScrollDirection.NONE) {
            handleScrollStarted(recyclerView)
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollDirection != ScrollDirection.NONE) {
            // Trigger scroll finished only if we had scrolled.
            scrollDirection = ScrollDirection.NONE
            handleScrollFinished(recyclerView)
        }
    }

    /**
     * The first non-zero dy of a segment fixes its direction; a dy of zero changes nothing.
     */
    private fun checkScrollDirection(recyclerView: RecyclerView, dy: Int) {
        val currentScrollDirection = scrollDirection

        when {
            currentScrollDirection == ScrollDirection.NONE -> {
                // Initially set the scroll direction.
                when {
                    dy > 0 -> scrollDirection = ScrollDirection.DOWN
                    dy < 0 -> scrollDirection = ScrollDirection.UP
                }
            }
            // Finish must run before start, because start overwrites the snapshot that finish
            // reads to build its report.
            dy > 0 && currentScrollDirection == ScrollDirection.UP -> {
                // First stop scrolling up and send analytics event.
                scrollDirection = ScrollDirection.DOWN
                handleScrollFinished(recyclerView)
                handleScrollStarted(recyclerView)
            }
            dy < 0 && currentScrollDirection == ScrollDirection.DOWN -> {
                // First stop scrolling down and send analytics event.
                scrollDirection = ScrollDirection.UP
                handleScrollFinished(recyclerView)
                handleScrollStarted(recyclerView)
            }
        }
    }

    /**
     * Takes a snapshot only when a position is found and the item there is a campaign feed item;
     * in every other case the snapshot becomes null.
     */
    private fun handleScrollStarted(recyclerView: RecyclerView) {
        feedListScrollStartData =
            findFirstVisibleItemPos(recyclerView)
                .takeIf { it != -1 }
                ?.let { firstVisibleItemPos ->
                    (delegationAdapter.getItem(firstVisibleItemPos) as? MarketingCampaignFeedDisplayableItem)
                        ?.let { marketingCampaignFeedDisplayableItem ->
                            FeedListScrollStartData(
                                startTimeMillis = System.currentTimeMillis(),
                                feedStartPositionId = marketingCampaignFeedDisplayableItem.marketingCampaign.id,
                                feedStartPositionName = marketingCampaignFeedDisplayableItem.marketingCampaign.name,
                                feedStartPositionNumber = firstVisibleItemPos
                            )
                        }
                }
    }

    /**
     * No snapshot means the segment did not begin on a campaign, so the report is skipped.
     */
    private fun handleScrollFinished(recyclerView: RecyclerView) {
        val calmScrollData = feedListScrollStartData ?: return

        findFirstVisibleItemPos(recyclerView)
            .takeIf { it != -1 }
            ?.let { firstVisibleItemPos ->
                val direction = if (firstVisibleItemPos > calmScrollData.feedStartPositionNumber) {
                    Events.FeedListScrollDirection.ASCENDING
                } else {
                    Events.FeedListScrollDirection.DESCENDING
                }
                // Elapsed milliseconds are rounded to whole seconds, so 2600 ms becomes 3 and 400
                // ms becomes 0.
                val timeOnScreenSeconds =
                    ((System.currentTimeMillis() - calmScrollData.startTimeMillis).toDouble() / 1000).roundToInt()
                // Distance in positions regardless of direction, for example from position 2 to 7
                // or from 7 to 2 both give 5.
                val scrolledPositionCount =
                    abs(calmScrollData.feedStartPositionNumber - firstVisibleItemPos)

                presenter.onFeedListScrolled(
                    direction = direction,
                    feedStartPositionId = calmScrollData.feedStartPositionId,
                    feedStartPositionName = calmScrollData.feedStartPositionName,
                    firstVisibleItem = calmScrollData.feedStartPositionNumber,
                    visibleItemCount = timeOnScreenSeconds,
                    totalItemCount = scrolledPositionCount
                )
            }
    }

    /**
     * Uses the first completely visible position, so a partly scrolled-off top item is skipped.
     * Returns -1 when nothing is fully visible or the layout manager is not a LinearLayoutManager.
     * Every caller treats -1 as "no position" and does nothing.
     */
    private fun findFirstVisibleItemPos(recyclerView: RecyclerView): Int =
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            else -> {
                Logger.tag(TAG).error("Wrong RecyclerView layout manager type!")
                -1
            }
        }

    private enum class ScrollDirection {
        NONE, UP, DOWN
    }

    /**
     * Holds what is known when a segment starts: the clock time, the id and name of the campaign
     * at the top, and its adapter position, which serves as the reference for both distance and
     * direction at the finish.
     */
    private data class FeedListScrollStartData(
        val startTimeMillis: Long,
        val feedStartPositionId: String,
        val feedStartPositionName: String,
        val feedStartPositionNumber: Int,
    )

    /**
     * newInstance takes no arguments because the fragment reads everything it shows from its
     * presenter.
     */
    companion object {
        private const val TAG = "CampaignsListFragment"

        fun newInstance(): CampaignsListFragment = CampaignsListFragment()
    }
}
