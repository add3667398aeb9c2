/*
 * Shows the user's history as a paged list and acts as the passive view of HistoryListPresenter,
 * which decides what to load and which of the show, clear and close callbacks to call. The
 * presenter is built with the push passed to createIntent, if there is one. Scrolling to either
 * end of the list, the adapter's own callbacks, the refresh button and the swipe gesture all call
 * into the presenter. Its results come back through showContent, showEmpty, showLoading or
 * showStub. Back presses go to the presenter first, and only its call to close finishes the
 * screen.
 */
package com.redmadrobot.plazius.ui.activity.history

import ru.evnovel.guestapp.ui.adapters.history.HistoryListAdapter as HistoryAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.rx.hide
import extensions.show
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import app.profile.HistoryListPresenter
import kotlinx.android.synthetic.main.activity_history_list_layout.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import views.HistoryListView

class HistoryListActivity : BaseActivity(), HistoryListView {

    companion object {

        private const val KEY_BUNDLE_PUSH = "HistoryListActivity.key_bundle_PUSH"

        /**
         * The extra is written only for a non-null push, so providePresenter reads it back as null
         * when none was given.
         */
        fun createIntent(context: Context, push: BonusChangedPush?): Intent {
            val intent = Intent(context, HistoryListActivity::class.java)
            if (push != null) {
                intent.putExtra(KEY_BUNDLE_PUSH, push)
            }
            return intent
        }
    }

    @InjectPresenter
    lateinit var presenter: HistoryListPresenter
    private lateinit var adapter: HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_list_layout)
        initToolbar()
        initRecycler()
    }

    private fun initRecycler() {
        btnHistoryListRefresh.setOnClickListener { onRefreshClick() }
        recycler.setOnStartAchievedFunction { presenter.loadPrev() }
        recycler.setOnEndAchievedFunction { presenter.loadNext() }
        // Only a ComposedValuesItem opens details, and the first of its items that has
        // orderMainInfo supplies the order id and organization. Other rows, and groups with no
        // such item, ignore the click.
        adapter =
            HistoryAdapter(
                onItemClicked = { (it as? AdapterItemHistory.ComposedValuesItem)?.items?.firstOrNull { item -> item.orderMainInfo != null }?.let { item -> presenter.onItemSelected(orderId = item.orderMainInfo!!.id, organization = item.organization) } },
                loadPrev = presenter::loadPrev,
                loadNext = presenter::loadNext)
        recycler.adapter = adapter
        srlLayoutContainer.setOnRefreshListener { onSwipeRefresh() }
        (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initToolbar() {
        view_toolbar_left_icon.show()
        view_toolbar_left_icon.setOnClickListener { onBackClick() }
        tvToolbarTitle.text = getString(R.string.history_list_title)
    }

    private fun onRefreshClick() {
        presenter.onRefresh()
    }

    /**
     * The gesture's own spinner is stopped at once, which leaves the loading display to the
     * presenter's calls.
     */
    private fun onSwipeRefresh() {
        srlLayoutContainer.isRefreshing = false
        presenter.onRefresh()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    override fun clearState() {
        adapter.clear()
    }

    /**
     * Calls the superclass back handling directly, because this class's onBackPressed only
     * forwards to the presenter and would never finish the screen.
     */
    override fun close() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun openCallScreen(intent: Intent) {
        startActivity(intent)
    }

    override fun showContent(items: List<AdapterItem<AdapterItemHistory>>) {
        recycler.show()
        history_list_empty.hide()
        srvHistoryList.showContent()
        adapter.changeItems(items)
    }

    /**
     * Hides the list without clearing the adapter's items, which clearState does.
     */
    override fun showEmpty() {
        recycler.hide()
        history_list_empty.show()
        srvHistoryList.showContent()
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override fun showLoading() {
        srvHistoryList.showLoading()
    }

    override fun showStub() {
        srvHistoryList.showStub()
    }

    override fun switchToOrderDetailsScreen(params: HistoryDetailParams) {
        startActivity(HistoryDetailActivity.createIntent(this, params))
    }

    /**
     * Reads the push extra set by createIntent, and the safe cast yields null when it is absent.
     */
    @ProvidePresenter
    fun providePresenter(): HistoryListPresenter =
        HistoryListPresenter(intent.getSerializableExtra(KEY_BUNDLE_PUSH) as? BonusChangedPush)
}
