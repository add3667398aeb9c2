/*
 * Shows an organization's ranks as a list, with an optional notification block and a last-rank
 * message. providePresenter builds the presenter from the OrganizationInfoShortData extra, and the
 * presenter pushes a RanksContent into showContent. showData waits for a layout pass to learn how
 * much height is left below the toolbar and notification block, then appends an EmptyFiller sized
 * to it, fills the adapter and scrolls to the current rank. The info icon goes through the
 * presenter, which answers with switchToRanksInfoScreen to open RanksAboutActivity.
 */
package com.redmadrobot.plazius.ui.activity.places.ranks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksProgressAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksCurrentAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksNotEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.EmptyFiller
import ru.evnovel.guestapp.ui.adapters.organization.rank.EmptyFillerAdapter
import app.ids.ViewIds
import models.RankNotification
import models.RanksContent
import ranks.PlaceRankPresenter
import ru.evnovel.client.R
import utils.ViewUtils
import app.rx.dp
import views.PlaceRankView

class PlaceRankActivity : BaseActivity(), PlaceRankView {

    companion object {

        fun createIntent(context: Context,
                organizationInfoData: OrganizationInfoShortData
        ): Intent {
            return Intent(context, PlaceRankActivity::class.java).also {
                // The key must match the one read in providePresenter, which casts the extra back
                // to OrganizationInfoShortData.
                it.putExtra("PlaceRankActivity.key_bundle_KEY_BUNDLE_ORGANIZATION_INFO", organizationInfoData)
            }
        }
    }

    @InjectPresenter
    internal lateinit var placeRankPresenter: PlaceRankPresenter

    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * The delegates take method references to placeRankPresenter, so this needs the presenter in
     * place; onCreate calls it only after super.onCreate. Four of the delegates get the currency
     * symbol callback, and EmptyFillerAdapter gets the recycler itself.
     */
    private fun initRecycler() {
        adapter
                .delegatesManager
                .addDelegate(RanksCurrentAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(RanksEarnedAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(RanksNotEarnedAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(EmptyFillerAdapter(findViewById(ViewIds.place_rank_recycler)))
                .addDelegate(RanksProgressAdapter(placeRankPresenter::getCurrencySymbol))
        findViewById<RecyclerView>(ViewIds.place_rank_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.place_rank_recycler).adapter = adapter
    }

    private fun initToolbar() {
        findViewById<View>(ViewIds.activity_ranks_toolbar).run {
            val btnBack = findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
            ViewUtils.show(btnBack)
            btnBack.setOnClickListener { onBackPressed() }

            findViewById<TextView>(ViewIds.view_toolbar_title).apply {
                text = ViewUtils.getString(this@run, R.string.ranks_toolbar_label)
            }

            findViewById<RippleImageView>(ViewIds.view_toolbar_right_icon).apply {
                ViewUtils.show(this)
                setImageResource(R.drawable.ic_ranks_toolbar_info)
                setOnClickListener { placeRankPresenter.onRanksInfoClicked() }
            }
        }
    }

    private fun showData(items: List<DisplayableItem>) {

        val content = findViewById<View>(android.R.id.content)
        val toolbar = findViewById<View>(R.id.activity_ranks_toolbar)
        val title = findViewById<TextView>(R.id.place_rank_notification_title)
        val subTitle = findViewById<TextView>(R.id.place_rank_notification_text)
        val recycler = findViewById<RecyclerView>(ViewIds.place_rank_recycler)

        // The listener runs on the next layout pass, after showContent returns, so notification
        // views that showNotification makes visible are counted. For example, with content 1000,
        // toolbar 100, dp terms 16, a visible title measuring 60 and a hidden subtitle, maxHeight
        // is 1000 - 100 - (16 + 60) = 824.
        recycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height left for the list below the toolbar and the notification block
                val maxHeight = content.measuredHeight - toolbar.measuredHeight - (dp(12) + dp(4) +
                        (if (ViewUtils.isVisible(title)) {
                            // Text height is measured against the full content width, and hidden
                            // views count as zero. The subtitle adds its dp(6) gap only when it is
                            // shown.
                            ViewUtils.measureTextHeight(title.text.toString(), title.paint, content.measuredWidth)
                        } else {
                            0
                        }) + if (ViewUtils.isVisible(subTitle)) {
                            ViewUtils.measureTextHeight(subTitle.text.toString(), subTitle.paint, content.measuredWidth) + dp(6)
                        } else {
                            0
                        })
                val listFilter = EmptyFiller(items, maxHeight)
                // The filler goes after the ranks, so positions in items match adapter positions
                // and can be used for scrolling.
                val allItems = items + listFilter
                adapter.addAll(allItems)
                // indexOfFirst gives -1 when no item has rank type CURRENT.
                val currentRankItemPosition = items.indexOfFirst { it is RankData && it.rankType == RankType.CURRENT }
                findViewById<RecyclerView>(ViewIds.place_rank_recycler).scrollToPosition(currentRankItemPosition)
                // Removing the listener keeps this to one run. Otherwise every later layout pass
                // would add the items to the adapter again.
                recycler
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
            }
        })
        // The items may come after the last layout pass: ask for one so the listener runs.
        recycler.requestLayout()
    }

    private fun showLastRankBackground() {
        val bg = findViewById<TextView>(ViewIds.place_rank_last_message)
        ViewUtils.show(bg)
    }

    private fun showNotification(notification: RankNotification) {
        findViewById<LinearLayout>(ViewIds.place_rank_notification_container).let {
            ViewUtils.show(it)
        }
        // An empty notification text means only the title is shown, at 30 sp instead of 20 sp. The
        // subtitle view is then left as it is.
        var showTitleOnly = false
        if (notification.text.isEmpty()) {
            showTitleOnly = true
        }

        findViewById<TextView>(ViewIds.place_rank_notification_title).let {
            ViewUtils.show(it)
            it.textSize = when (showTitleOnly) {
                true -> 30.0f
                false -> 20.0f
            }
            it.text = notification.title
        }
        if (!showTitleOnly) {
            findViewById<TextView>(ViewIds.place_rank_notification_text).run {
                ViewUtils.show(this)
                text = notification.text
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_place_rank)
        initToolbar()
        initRecycler()
    }

    @ProvidePresenter
    fun providePresenter(): PlaceRankPresenter {
        // If the extra is missing or of another type, the cast throws.
        val organizationData = intent.getSerializableExtra(
                "PlaceRankActivity.key_bundle_KEY_BUNDLE_ORGANIZATION_INFO") as OrganizationInfoShortData
        return PlaceRankPresenter(organizationData)
    }

    override fun showContent(content: RanksContent) {
        showData(content.ranks)
        // The notification is optional. The last-rank message only ever gets shown here and is
        // never hidden again.
        content.notification?.let {
            showNotification(it)
        }
        if (content.isLastRank) {
            showLastRankBackground()
        }
    }

    override fun switchToRanksInfoScreen(organizationInfo: OrganizationInfo) {
        startActivity(
                RanksAboutActivity
                        .createIntent(this, organizationInfo))
    }
}
