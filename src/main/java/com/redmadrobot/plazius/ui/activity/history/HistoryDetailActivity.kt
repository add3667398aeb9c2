/*
 * Shows the details of one history entry as a list. createIntent writes the HistoryDetailParams as
 * a serializable extra; the activity reads them back lazily and uses them for both the presenter
 * and the toolbar title. The presenter reports back through the CheckInView methods. These switch
 * stateContainer between loading, stub and content, and refill a delegation adapter whose row
 * delegates format amounts through the presenter.
 */
package com.redmadrobot.plazius.ui.activity.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.detail.HistoryDetailPresenter
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailHeaderDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailCheckDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailFooterDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailBonusPayDelegate
import ui.history.detail.HistoryRefundsAdapterDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailOrderItemDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailOrderFullSumDelegate
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_history_detail.*
import app.checkin.view.CheckInView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import app.ui.decoration.SeparatorDecoration

class HistoryDetailActivity : BaseActivity(), CheckInView {

    companion object {
        /**
         * createIntent stores the params under this key and the lazy params property reads them
         * back, so both must use the same key.
         */
        private const val HISTORY_DETAIL_PARAMS = "HistoryDetailActivity.params"

        fun createIntent(context: Context, params: HistoryDetailParams): Intent =
            Intent(context, HistoryDetailActivity::class.java).apply {
                putExtra(HISTORY_DETAIL_PARAMS, params)
            }
    }

    @InjectPresenter internal lateinit var presenter: HistoryDetailPresenter

    @ProvidePresenter
    fun provideHistoryDetailPresenter(): HistoryDetailPresenter = HistoryDetailPresenter(params)

    private val adapter =
        DelegationAdapter<DisplayableItem>()
    /**
     * lazy delays reading the intent until first use, because the activity's intent is not yet
     * available while its fields are being initialised.
     */
    private val params: HistoryDetailParams by lazy {
        intent.getSerializableExtra(HISTORY_DETAIL_PARAMS) as HistoryDetailParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)

        initToolbar()
        initViews()
    }

    private fun initToolbar() {
        with(view_toolbar_left_icon) {
            visibility = View.VISIBLE
            setOnClickListener { onBackClicked(it) }
        }

        toolbarTitle.text = params.organizationName
    }

    private fun initViews() {
        retryButton.setOnClickListener {
            onRetryClicked(it)
        }

        // Each delegate draws one kind of row. The delegates given presenter::getAsMoney format
        // sums through the presenter, and the header delegate passes taps to presenter::callPhone.
        // Because the presenter is injected in super.onCreate, initViews has to run after that
        // call.
        adapter.addDelegates(
            HistoryDetailHeaderDelegate(presenter::callPhone),
            HistoryDetailCheckDelegate(presenter::getAsMoney),
            HistoryDetailOrderFullSumDelegate(presenter::getAsMoney),
            HistoryDetailBonusPayDelegate(),
            HistoryDetailOrderItemDelegate(presenter::getAsMoney),
            HistoryRefundsAdapterDelegate(presenter::getAsMoney),
            HistoryDetailFooterDelegate()
        )

        // Inside this with block, adapter refers to the RecyclerView's own property, which is why
        // the activity's adapter needs the qualified this reference.
        with(listRecycler as RecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HistoryDetailActivity.adapter
            addItemDecoration(SeparatorDecoration(context))
        }
    }

    override fun showData(list: List<DisplayableItem>) {
        // Clearing first makes each call replace the list instead of adding to it, so repeated
        // loads or retries do not duplicate rows.
        adapter.clear()
        adapter.addAll(list)

        stateContainer.showContent()
    }

    override fun showStub() {
        stateContainer.showStub()
    }

    override fun showError(error: String) {
        // The error goes to showMessage with the loading container's id, and stateContainer is
        // left in whatever state it was in.
        showMessage(error, R.id.activity_history_detail_loading_container)
    }

    override fun showLoading() {
        stateContainer.showLoading()
    }

    override fun showCallScreen(intent: Intent) {
        // The intent comes ready-made from the caller; the activity only launches it.
        startActivity(intent)
    }

    private fun onBackClicked(view: View) {
        // finish closes this screen directly instead of going through onBackPressed.
        finish()
    }

    private fun onRetryClicked(view: View) {
        presenter.onRetryClicked()
    }
}
