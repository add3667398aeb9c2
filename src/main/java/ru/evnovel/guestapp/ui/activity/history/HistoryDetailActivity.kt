/*
 * Shows the detail screen for one history entry. Callers build the launch Intent with getIntent,
 * which stores HistoryDetailParams as a Serializable extra. The activity reads those params lazily
 * and hands them to the presenter through provideHistoryDetailPresenter. onCreate sets the layout
 * and then wires the toolbar and list. After that the presenter drives the screen through the
 * CheckInView methods: loading, content, stub, error and starting a call.
 */
package ru.evnovel.guestapp.ui.activity.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.ui.decoration.SeparatorDecoration
import kotlinx.android.synthetic.main.activity_history_detail_x.*
import app.history.detail.HistoryDetailPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailBonusPayDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailCheckDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailFooterDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailHeaderDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailOrderFullSumDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailOrderItemDelegate
import ru.evnovel.guestapp.ui.adapters.profile.history.HistoryDetailRefundsDelegate
import extensions.dpToPxFloat
import utils.styleButton
import app.checkin.view.CheckInView

class HistoryDetailActivity : BaseActivity(), CheckInView {

    companion object {

        private const val TAG = "HistoryDetailActivity"

        /**
         * 4 dp is converted to pixels once, when the companion object is first used.
         */
        private val DEFAULT_TOOLBAR_ELEVATION = dpToPxFloat(4)
        private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0f

        private const val KEY_PARAMS = "HistoryDetailActivity.params"


        fun getIntent(context: Context, params: HistoryDetailParams): Intent {

            // A launch without this extra makes the cast in params fail, because a null result
            // cannot be cast to the non-null HistoryDetailParams.
            return Intent(context, HistoryDetailActivity::class.java).apply { putExtra(KEY_PARAMS, params) }
        }
    }


    private val detailsAdapter = DelegationAdapter<DisplayableItem>()

    /**
     * This is lazy so the intent is read only on first use, once the activity already has its
     * launch intent.
     */
    private val params by lazy { intent.getSerializableExtra(KEY_PARAMS) as HistoryDetailParams }

    @InjectPresenter internal lateinit var presenter: HistoryDetailPresenter


    @ProvidePresenter
    fun provideHistoryDetailPresenter() = HistoryDetailPresenter(params)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_history_detail_x)
        initToolbar()
        initViews()
    }


    /**
     * The adapter's contents are replaced, not appended to, so repeated calls never duplicate rows
     * before the content state is shown.
     */
    override fun showData(list: List<DisplayableItem>) {
        detailsAdapter.clear()
        detailsAdapter.addAll(list)

        stateViewRoot.showContent()
    }

    override fun showLoading() {
        stateViewRoot.showLoading()
    }

    override fun showStub() {
        stateViewRoot.showStub()
    }

    /**
     * Errors appear as a message and leave stateViewRoot in whatever state it already had.
     */
    override fun showError(error: String) {
        showMessage(this, error)
    }

    override fun showCallScreen(intent: Intent) {
        startActivity(intent)
    }

    /**
     * The back button only finishes this activity, returning to whichever screen started it.
     */
    private fun initToolbar() {
        backToProfile.styleButton()
        backToProfile.setOnClickListener { finish() }

        orgName.text = params.organizationName
    }

    /**
     * Each delegate renders one kind of DisplayableItem. The method references read the lateinit
     * presenter at once, so it must already be injected when onCreate calls this method.
     */
    private fun initViews() {
        detailsAdapter.addDelegates(
                HistoryDetailHeaderDelegate(presenter::callPhone),
                HistoryDetailOrderItemDelegate(presenter::getAsMoney),
                HistoryDetailOrderFullSumDelegate(presenter::getAsMoney),
                HistoryDetailBonusPayDelegate(),
                HistoryDetailCheckDelegate(presenter::getAsMoney),
                HistoryDetailRefundsDelegate(presenter::getAsMoney),
                HistoryDetailFooterDelegate())

        orderItems.let {
            val context = it.context

            it.layoutManager = LinearLayoutManager(context)
            it.adapter = detailsAdapter
            // Separators are 16 dp, converted to pixels with the same helper as the toolbar
            // elevation.
            it.addItemDecoration(SeparatorDecoration(context, dpToPxFloat(16), false))

            // Raise the toolbar shadow only while the list is scrolled away from its top
            safeSubscribe { it.scrollEvents().subscribe { _ ->
                toolbarDivider.elevation = if (it.canScrollVertically(-1)) DEFAULT_TOOLBAR_ELEVATION else DEFAULT_TOOLBAR_NO_ELEVATION
            } }
        }
    }
}
