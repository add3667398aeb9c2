/*
 * Displays a paged, pull-to-refresh list of the user's reservation history and passes every user
 * action to the injected MVP presenter, which drives the screen back through the
 * ReservationsHistoryView methods. onViewCreated calls initViews, which wires the recycler, the
 * swipe layout and the buttons to presenter calls. The presenter then calls the show* methods,
 * which switch the StateViewGroup between loading, content, empty and stub states and feed items
 * to the adapter. The reservation actions dialog reports choices through the
 * ReservationActionsInterface callbacks, and only cancellation asks the user to confirm first.
 * Views are looked up through requireView on each call, so these methods only work while the
 * fragment's view exists.
 */
package ru.evnovel.guestapp.ui.fragment.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import extensions.setVisible
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.presentation.presenter.history.ReservationsHistoryListPresenter
import ru.evnovel.guestapp.presentation.view.profile.reservation.ReservationsHistoryView
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.activity.profile.webreservation.WebReservationActivity
import ru.evnovel.guestapp.ui.adapters.profile.reservation.ReservationsHistoryAdapter
import ru.evnovel.guestapp.ui.adapters.profile.reservation.ReservedPlaceSpaceItemDecoration
import ru.evnovel.guestapp.ui.dialog.profile.reservation.ReservationActionsDialog
import ru.evnovel.guestapp.ui.dialog.profile.reservation.ReservationActionsInterface
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.fragment.user_activities.UserActivitiesScrollListener
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.ui.model.profile.reservation.ReservationHistoryData
import ru.evnovel.guestapp.ui.view.StateViewGroup
import timber.log.Timber

class ReservationHistoryListFragment :
    BaseFragment(),
    ReservationsHistoryView,
    ReservationActionsInterface {

    companion object {

        /**
         * Fixed tag under which the actions dialog is added to childFragmentManager.
         */
        private const val ACTION_DIALOG_TAG =
            "ReservationsHistoryListFragment.action.dialog"
        /**
         * Tag for Timber logging of scroll events.
         */
        private const val TAG = "ReservationsHistoryListFragment"

        /**
         * Фабрика
         */
        fun newInstance(): ReservationHistoryListFragment {
            return ReservationHistoryListFragment()
        }
    }

    /**
     * Filled in by the MVP library through this annotation. As a lateinit property, it throws if
     * read before injection.
     */
    @InjectPresenter
    internal lateinit var presenter: ReservationsHistoryListPresenter

    /**
     * Lazy, so the bound references to presenter methods are evaluated on first use of the adapter
     * and not while the fragment is being constructed, before the presenter is injected. The
     * adapter gets the item click handler and the callbacks that load the previous and next pages.
     */
    private val reservationsHistoryAdapter by lazy {
        ReservationsHistoryAdapter(
            ::onItemClick,
            presenter::loadPrevPage,
            presenter::loadNextPage
        )
    }

    private fun initViews() {
        this.requireView()
            .findViewById<OnScrollUpdateRecyclerView>(ViewIds.recycler_view)
            .apply {
                adapter = reservationsHistoryAdapter
                // Paging is also triggered by the recycler reaching its ends, in addition to the
                // adapter's own paging callbacks.
                setOnEndAchievedFunction { presenter.loadNextPage() }
                setOnStartAchievedFunction { presenter.loadPrevPage() }
                // Uses computeVerticalScrollOffset, the accumulated scroll position, rather than
                // dy. For example, after scrolling down 30px and then 10px, listeners receive 40,
                // not 10.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        Timber.tag(TAG).d("Scroll event dx $dx dy $dy")

                        // Notify the hosting activity and fragments that listen to tab scrolling
                        listOfNotNull(activity, targetFragment, parentFragment)
                            .filter { it is UserActivitiesScrollListener }
                            .map { it as UserActivitiesScrollListener }
                            .forEach { listener ->
                                listener.onTabScroll(
                                    recyclerView.computeVerticalScrollOffset()
                                )
                            }
                    }
                })
                // getDimension returns pixels as a float, and toInt truncates it, so a 16dp gap
                // becomes 42px at a density of 2.625.
                addItemDecoration(
                    ReservedPlaceSpaceItemDecoration(
                        resources.getDimension(R.dimen.dimen_16dp).toInt()
                    )
                )
            }

        requireView()
            .findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)
            .apply {
                // A pull-to-refresh and the refresh button both lead to the same presenter
                // refresh.
                setOnRefreshListener {
                    presenter.onRefresh()
                }
            }

        requireView()
            .findViewById<MaterialButton>(ViewIds.refresh_button)
            .apply {
                setOnClickListener {
                    presenter.onRefresh()
                }
            }

        requireView()
            .findViewById<MaterialButton>(ViewIds.select_place_button)
            .apply {
                setOnClickListener {
                    presenter.onSelectPlaceClicked()
                }
            }
    }

    /**
     * Only real reservation rows react to taps; any other item type in the list is ignored.
     */
    private fun onItemClick(item: ReservationHistoryData) {
        when (item) {
            is ReservationHistoryData.ReservationHistoryItem ->
                presenter.onReservationClick(item.reservation)
            else -> Unit
        }
    }

    override fun onCallChosen(phoneNumber: String) {
        presenter.onCallClicked(requireContext(), phoneNumber)
    }

    override fun onCancelChosen(reservationId: String) {
        // Cancellation is sent to the presenter only from the positive button. The negative button
        // has a null listener, so it just dismisses the dialog.
        with(AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)) {
            setMessage(R.string.reservations_cancel_confirmation_text)
            setPositiveButton(
                R.string.reservations_cancel_button_yes
            ) { _, _ -> presenter.cancelReservation(reservationId) }
            setNegativeButton(R.string.reservations_cancel_button_no, null)
            show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_reservation_history, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onReserveAgainChosen(reservationUrl: String, placeId: Long) {
        presenter.onReserveAgainClicked(reservationUrl, placeId)
    }

    override fun onResume() {
        super.onResume()
        // Passes every resume to the presenter, including returns from screens this fragment
        // started.
        presenter.onResume()
    }

    override fun onShowPlaceChosen(placeId: Long) {
        presenter.onAboutPlaceClicked(placeId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that requireView returns the view inflated in onCreateView.
        initViews()
    }

    /** @see ReservationsHistoryView.showContent */
    override fun showContent(items: List<AdapterItem<ReservationHistoryData>>) {
        // Shows the content state before the items are replaced in the adapter.
        requireView().findViewById<StateViewGroup>(ViewIds.state_view_group).showContent()
        reservationsHistoryAdapter.changeItems(items)
    }

    /** @see ReservationsHistoryView.showEmpty */
    override fun showEmpty() {
        requireView().findViewById<StateViewGroup>(ViewIds.state_view_group).showEmpty()
    }

    /** @see ReservationsHistoryView.showError */
    override fun showError(message: String) {
        // Errors appear as a snackbar and leave the current StateViewGroup state unchanged.
        showSnackbar(requireActivity(), message)
    }

    /** @see ReservationsHistoryView.showLoading */
    override fun showLoading() {
        // Stops the swipe spinner so that only the StateViewGroup's loading state is visible.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = false
        requireView().findViewById<StateViewGroup>(ViewIds.state_view_group).showLoading()
    }

    /** @see ReservationsHistoryView.showReservationActions */
    override fun showReservationActions(item: Reservation) {
        // Hosted by this fragment's child fragment manager under ACTION_DIALOG_TAG.
        ReservationActionsDialog.newInstance(item)
            .show(childFragmentManager, ACTION_DIALOG_TAG)
    }
    /** @see ReservationsHistoryView.showReservationCanceledMessage */
    override fun showReservationCanceledMessage() {
        // A confirmation snackbar is the only screen change after a successful cancellation.
        showSnackbar(requireActivity(), R.string.reservations_canceled_message)
    }
    /** @see ReservationsHistoryView.showReservationCancellationError */
    override fun showReservationCancellationError(message: String) {
        showSnackbar(
            requireActivity(),
            R.string.reservations_canceled_error_message
        )
    }

    /** @see ReservationsHistoryView.showStub */
    override fun showStub() {
        requireView().findViewById<StateViewGroup>(ViewIds.state_view_group).showStub()
    }

    /** @see ReservationsHistoryView.switchToPlaceScreen */
    override fun switchToPlaceScreen(placeId: Long) {
        // Marks the place screen as opened from reservations. The final argument is passed as
        // null.
        startActivity(
            PlaceActivity.getIntent(
                requireContext(),
                placeId,
                Events.PlaceScreenSource.RESERVATION.value,
                null
            )
        )
    }

    /** @see ReservationsHistoryView.switchToSearchPlacesScreen */
    override fun switchToSearchPlacesScreen() {
        // The search parameters, a tag-id set plus a boolean flag, are stored under this string
        // key for the search tab.
        val arguments = Bundle().apply {
            putSerializable(
                "SearchFragment.search_data",
                SearchParamsData.TagId(
                    setOf(3),
                    true
                )
            )
        }

        // Restarts MainActivity with a clear-top intent and selects the search tab, passing the
        // bundle above.
        startActivity(
            MainActivity.getIntentClearTop(
                requireContext(),
                R.id.tab_search,
                arguments
            )
        )
    }

    /** @see ReservationsHistoryView.switchToWebReservationScreen */
    override fun switchToWebReservationScreen(reservationUrl: String, placeId: Long) {
        // Opens the web reservation flow with the reservation URL and the place it belongs to.
        startActivity(
            WebReservationActivity.newIntent(
                requireContext(),
                reservationUrl,
                placeId
            )
        )
    }

    /** @see ReservationsHistoryView.toggleReservationCancel */
    override fun toggleReservationCancel(isVisible: Boolean) {
        // Shows or hides the progress overlay that the presenter toggles around cancellation.
        with(requireView().findViewById<FrameLayout>(ViewIds.progress_indicator)) {
            setVisible(isVisible)
        }
    }
}
