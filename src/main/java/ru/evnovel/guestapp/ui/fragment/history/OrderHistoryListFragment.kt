/*
 * Shows a paged, pull-to-refresh list of order history and serves as the view for
 * OrderHistoryListPresenter. The presenter pushes state changes (loading, content, empty, stub,
 * error) and navigation requests into it. The presenter is built from the optional bonus-change
 * push stored in the arguments. onViewCreated wires the refresh button, paging at both ends of the
 * list, scroll reporting to enclosing listeners, and item taps that open order details. Items
 * loaded by the presenter reach the adapter through showContent.
 */
package ru.evnovel.guestapp.ui.fragment.history

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ids.ViewIds
import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.presentation.presenter.history.OrderHistoryListPresenter
import ru.evnovel.guestapp.presentation.view.history.HistoryListView
import ru.evnovel.guestapp.ui.activity.history.HistoryDetailActivity
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import ru.evnovel.guestapp.ui.adapters.history.HistoryListAdapter
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailFullItemDecorator
import ru.evnovel.guestapp.ui.fragment.user_activities.UserActivitiesScrollListener
import ru.evnovel.guestapp.ui.view.StateViewGroup

class OrderHistoryListFragment : BaseFragment(), HistoryListView {

  /**
   * Created in initRecycler, so any call to clearState or showContent before onViewCreated throws,
   * because this lateinit is still unset.
   */
  private lateinit var adapter: HistoryListAdapter

  @InjectPresenter
  internal lateinit var presenter: OrderHistoryListPresenter

  /**
   * Moxy calls this to build the presenter. If the argument is missing or is not a
   * BonusChangedPush, the as? cast yields null instead of throwing.
   */
  @ProvidePresenter
  fun provideHistoryListPresenter() = OrderHistoryListPresenter(
      arguments?.getSerializable(KEY_BUNDLE_PUSH) as? BonusChangedPush)

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_history_list_x, container, false)

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
    initRecycler()
  }

  /**
   * Reads views through requireView(), so it only works while the view exists. It also turns off
   * change animations, so rows updated in place by changeItems are redrawn without a cross-fade.
   */
  private fun initRecycler() = with(requireView()) {
    findViewById<OnScrollUpdateRecyclerView>(ViewIds.historyList).run {
      // Reaching either edge of the list loads more: loadPrev pages backward and loadNext pages
      // forward. The adapter gets the same two functions.
      setOnStartAchievedFunction { presenter.loadPrev() }
      setOnEndAchievedFunction { presenter.loadNext() }
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          val fragment: Fragment = this@OrderHistoryListFragment
          // Sends the current vertical offset to whichever of the activity, target fragment and
          // parent fragment implement UserActivitiesScrollListener. Null hosts are dropped first,
          // and several can be notified on one scroll.
          listOfNotNull(fragment.activity, fragment.targetFragment, fragment.parentFragment)
              .filter { it is UserActivitiesScrollListener }
              .map { it as UserActivitiesScrollListener }
              .forEach { listener ->
                listener.onTabScroll(recyclerView.computeVerticalScrollOffset())
              }
        }
      })
      // A tap counts only on a composed item holding at least one entry with orderMainInfo. The
      // first such entry supplies the order id and organization, and any other item is ignored.
      this@OrderHistoryListFragment.adapter = HistoryListAdapter({
        val item = (it as? AdapterItemHistory.ComposedValuesItem)?.items
            ?.firstOrNull { item ->
              item.orderMainInfo != null
            }
            ?: return@HistoryListAdapter
        // The filter above chose an entry whose orderMainInfo was non-null.
        presenter.onItemSelected(item.orderMainInfo!!.id, item.organization)
      }, presenter::loadPrev, presenter::loadNext)
      setAdapter(this@OrderHistoryListFragment.adapter)
      addItemDecoration(HistoryDetailFullItemDecorator())
    }
    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).run {
      setOnRefreshListener {
        // The swipe indicator is cleared at once rather than after loading, so it never stays
        // spinning while the presenter reloads.
        isRefreshing = false
        presenter.onRefresh()
      }
    }
    (findViewById<OnScrollUpdateRecyclerView>(ViewIds.historyList).itemAnimator as SimpleItemAnimator)
        .setSupportsChangeAnimations(false)
  }

  private fun initViews() = with(requireView()) {
    findViewById<MaterialButton>(ViewIds.refreshButton)
        .setOnClickListener { presenter.onRefresh() }
  }

  override fun clearState() = adapter.clear()

  override fun showContent(items: List<AdapterItem<AdapterItemHistory>>) = with(requireView()) {
    findViewById<StateViewGroup>(ViewIds.stateViewGroup).showContent()
    adapter.changeItems(items)
  }
  override fun showLoading() = with(requireView()) {
    findViewById<StateViewGroup>(ViewIds.stateViewGroup).showLoading()
  }

  /**
   * Errors appear as a transient message and leave the state view as it is, so any current content
   * stays visible.
   */
  override fun showError(message: String) {
    showMessage(requireActivity(), message)
  }

  /**
   * The text is set before the stub is shown, so the message is already in place when it appears.
   */
  override fun showStub(error: String) = with(requireView()) {
    findViewById<TextView>(ViewIds.stubErrorText).text = error
    findViewById<StateViewGroup>(ViewIds.stateViewGroup).showStub()
  }

  override fun showEmpty() = with(requireView()) {
    findViewById<StateViewGroup>(ViewIds.stateViewGroup).showEmpty()
  }

  override fun switchToOrderDetailsScreen(params: HistoryDetailParams) {
    startActivity(HistoryDetailActivity.getIntent(requireContext(), params))
  }

  /**
   * The presenter builds the intent, and it is started unchanged.
   */
  override fun openCallScreen(intent: Intent) {
    startActivity(intent)
  }

  override fun close() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    private const val TAG = "OrderHistoryListFragment"

    const val KEY_BUNDLE_PUSH = "$TAG.push"

    /**
     * Arguments are set only when a push is given. Without one they stay null, and
     * provideHistoryListPresenter passes null to the presenter.
     */
    fun newInstance(push: BonusChangedPush? = null) = OrderHistoryListFragment().apply {
      push?.let { arguments = Bundle(1).apply { putSerializable(KEY_BUNDLE_PUSH, it) } }
    }
  }
}
