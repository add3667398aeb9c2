/*
 * Shows a paged order history list whose screen logic lives in an OrderHistoryListPresenter, which
 * Moxy injects and this activity creates through provideHistoryListPresenter. The presenter gets
 * the optional BonusChangedPush from the launching Intent. Scroll-edge callbacks and adapter
 * callbacks ask it for earlier or later pages. It answers through the HistoryListView methods,
 * which switch the state view, fill the adapter or navigate. Back presses go to the presenter
 * first, and it ends the screen through close(). Toolbar elevation follows whether the list can
 * still scroll up.
 */
package ru.evnovel.guestapp.ui.activity.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.SimpleItemAnimator
import extensions.dpToPx
import app.rx.setBackgroundColorRes
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_history_list_x.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.presentation.presenter.history.OrderHistoryListPresenter
import ru.evnovel.guestapp.presentation.view.history.HistoryListView
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import ru.evnovel.guestapp.ui.adapters.history.HistoryListAdapter

class HistoryListActivity : BaseActivity(), HistoryListView {

    companion object {

        private const val TAG = "HistoryListActivity"

        private const val KEY_BUNDLE_PUSH = "$TAG.key_bundle_PUSH"

        private const val TOOLBAR_NO_ELEVATION = 0f
        /**
         * Computed once, when the companion object is first initialised.
         */
        private val TOOLBAR_ELEVATION = dpToPx(4).toFloat()

        fun getIntent(context: Context, push: BonusChangedPush? = null): Intent =
            Intent(context, HistoryListActivity::class.java).apply {
                // The extra is only written for a non-null push, so a plain launch carries no push
                // key at all.
                push?.let { putExtra(KEY_BUNDLE_PUSH, it) }
            }

    }

    @InjectPresenter
    internal lateinit var presenter: OrderHistoryListPresenter

    @Suppress("UNUSED")
    @ProvidePresenter
    fun provideHistoryListPresenter(): OrderHistoryListPresenter {
        // The as? cast turns a missing extra, or one of another type, into a null historyPush
        // instead of throwing.
        return OrderHistoryListPresenter(
            historyPush = intent.getSerializableExtra(KEY_BUNDLE_PUSH) as? BonusChangedPush
        )
    }

    private lateinit var adapter: HistoryListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_history_list_x)

        initViews()
        initToolbar()
        initRecycler()
    }

    /**
     * super is not called here, so the presenter decides whether to leave. close() is the path
     * that really finishes the screen.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    private fun initRecycler() {
        // The same loadPrev and loadNext are also handed to the adapter below, so both sources can
        // request pages.
        recycler.onStartAchievedFunction = { presenter.loadPrev() }
        recycler.onEndAchievedFunction = { presenter.loadNext() }

        adapter = HistoryListAdapter(
            { historyItem ->
                if (historyItem is AdapterItemHistory.ComposedValuesItem) {
                    // Only ComposedValuesItem reacts to clicks. It uses the first entry with
                    // non-null orderMainInfo, which is what makes the !! below hold. A null or
                    // unmatched items list means the click does nothing.
                    historyItem.items?.firstOrNull { it.orderMainInfo != null }?.let { value ->
                        val orderId = value.orderMainInfo!!.id
                        presenter.onItemSelected(orderId, value.organization)
                    }
                }
            },
            presenter::loadPrev,
            presenter::loadNext
        )

        recycler.adapter = adapter

        (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        swipe_refresh_layout_LX.run {
            setOnRefreshListener {
                // The swipe spinner is stopped at once, so any progress UI comes from the
                // presenter calling showLoading.
                isRefreshing = false
                presenter.onRefresh()
            }
        }

        // The block returns the Disposable so that safeSubscribe receives the subscription.
        safeSubscribe {
            val scrollChanges = recycler.scrollEvents()
                    .subscribe {
                        // canScrollVertically(-1) is true once content sits above the top edge.
                        // Then the toolbar gets the 4dp shadow, and at the top it goes flat again.
                        val isScrolled = recycler.canScrollVertically(-1)
                        toolbar.elevation = when (isScrolled) {
                            true -> TOOLBAR_ELEVATION
                            false -> TOOLBAR_NO_ELEVATION
                        }
                    }
            scrollChanges
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The navigation arrow goes through onBackPressed, so the presenter handles it like the
        // system back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        toolbar.setBackgroundColorRes(R.color.base_gray_c6)
        setTitle(R.string.history_list_title)
    }

    override fun showLoading() {
        state_view_group_LX.showLoading()
    }

    override fun showError(message: String) {
        showMessage(this, message)
    }

    /**
     * The error text is written before the stub state is shown.
     */
    override fun showStub(error: String) {
        tv_stub.text = error
        state_view_group_LX.showStub()
    }

    override fun showContent(items: List<AdapterItem<AdapterItemHistory>>) {
        state_view_group_LX.showContent()
        adapter.changeItems(items)
    }

    override fun showEmpty() {
        state_view_group_LX.showEmpty()
    }

    /**
     * Only the adapter is emptied. The state view keeps whatever it last showed.
     */
    override fun clearState() {
        adapter.clear()
    }

    /**
     * Calls super.onBackPressed directly, which bypasses the override above and avoids looping
     * back into the presenter.
     */
    override fun close() {
        super.onBackPressed()
    }

    override fun switchToOrderDetailsScreen(params: HistoryDetailParams) {
        val intent = HistoryDetailActivity.getIntent(this, params)
        startActivity(intent)
    }

    override fun openCallScreen(intent: Intent) {
        startActivity(intent)
    }

    private fun initViews() {
        // Retry uses the same presenter call as pull-to-refresh.
        btn_retry.setOnClickListener { presenter.onRefresh() }
    }
}
