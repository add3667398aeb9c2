/*
 * Shows a place's rank list with an optional notification header. The Moxy presenter is built from
 * the OrganizationInfoShortData that getIntent puts in the extras. onCreate sets up the toolbar
 * and the RecyclerView. The presenter then pushes a RanksContent to showContent. Filling the list
 * waits for the next global layout, so the empty-filler height can be worked out from measured
 * view sizes. The info button goes through the presenter, which answers with
 * switchToRanksInfoScreen.
 */
package ru.evnovel.guestapp.ui.activity.places.ranks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.rx.dp
import utils.getString
import extensions.getTextHeight
import extensions.hasText
import extensions.show
import kotlinx.android.synthetic.main.activity_place_rank_x.*
import kotlinx.android.synthetic.main.activity_place_rank_x.view.*
import models.RankNotification
import models.RanksContent
import ranks.PlaceRankPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.organization.rank.EmptyFiller
import ru.evnovel.guestapp.ui.adapters.organization.rank.EmptyFillerAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksCurrentAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksNotEarnedAdapter
import ru.evnovel.guestapp.ui.adapters.organization.rank.RanksProgressAdapter
import views.PlaceRankView

class PlaceRankActivity : BaseActivity(), PlaceRankView {
    companion object {
        private const val TAG = "PlaceRankActivity"

        private const val KEY_BUNDLE_ORGANIZATION_INFO = "$TAG.key_bundle_KEY_BUNDLE_ORGANIZATION_INFO"

        /**
         * The data travels as a serializable extra, and providePresenter reads it back under the
         * same key.
         */
        fun getIntent(context: Context, organizationInfoData: OrganizationInfoShortData): Intent {
            val intent = Intent(context, PlaceRankActivity::class.java)
            intent.putExtra(KEY_BUNDLE_ORGANIZATION_INFO, organizationInfoData)
            return intent
        }
    }

    /**
     * initRecycler binds method references to this instance, so it must already be set when
     * onCreate reaches that call.
     */
    @InjectPresenter
    internal lateinit var placeRankPresenter: PlaceRankPresenter

    /**
     * Created with the activity but empty of delegates until initRecycler registers one per item
     * type.
     */
    private val adapter = DelegationAdapter<DisplayableItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_place_rank_x)
        initToolbar()
        initRecycler()
    }

    private fun initToolbar() {
        toolbar.run {
            backButton.run {
                show()
                setOnClickListener { onBackPressed() }
            }

            title.text = getString(R.string.ranks_toolbar_label)

            infoButton.run {
                show()
                setImageResource(R.drawable.ic_ranks_toolbar_info)
                setOnClickListener { placeRankPresenter.onRanksInfoClicked() }
            }
        }
    }

    private fun initRecycler() {
        // Each delegate renders the item types it accepts. Four of them take the presenter's
        // currency symbol lookup, and the filler delegate gets the recycler itself.
        adapter.delegatesManager
                .addDelegate(RanksCurrentAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(RanksEarnedAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(RanksNotEarnedAdapter(placeRankPresenter::getCurrencySymbol))
                .addDelegate(EmptyFillerAdapter(place_rank_recycler))
                .addDelegate(RanksProgressAdapter(placeRankPresenter::getCurrencySymbol))
        place_rank_recycler.run {
            layoutManager = LinearLayoutManager(this@PlaceRankActivity)
            adapter = this@PlaceRankActivity.adapter
        }
    }

    @ProvidePresenter
    fun providePresenter(): PlaceRankPresenter {
        // The `as` cast throws if the extra is absent, so the activity must be started with an
        // Intent from getIntent.
        val organizationInfoData = intent.getSerializableExtra(KEY_BUNDLE_ORGANIZATION_INFO) as OrganizationInfoShortData
        return PlaceRankPresenter(organizationInfoData)
    }

    override fun showContent(content: RanksContent) {
        showData(content.ranks)
        // A null notification leaves the notification views in their layout state.
        content.notification?.run { showNotification(this) }

        // Only ever shows the last-rank message. Nothing here hides it again.
        if (content.isLastRank) showLastRankBackground()
    }

    override fun switchToRanksInfoScreen(organizationInfo: OrganizationInfo) {
        var intent = RanksAboutActivity.getIntent(this, organizationInfo)
        startActivity(intent)
    }

    private fun showNotification(notification: RankNotification) {
        // An empty text means a title-only notification. It then gets a larger 30sp title and no
        // text view.
        val isOnlyTitle = notification.text.isEmpty()
        place_rank_notification_container.run {
            show()
        }
        place_rank_notification_title.run {
            show()
            textSize = if (isOnlyTitle) 30F else 20F
            text = notification.title
        }
        if (!isOnlyTitle) place_rank_notification_text.run {
            show()
            text = notification.text
        }
    }

    private fun showData(ranks: List<DisplayableItem>) {
        val content = findViewById<View>(android.R.id.content)
        val header = findViewById<View>(R.id.activity_ranks_toolbar)
        val notificationTitle = findViewById<TextView>(R.id.place_rank_notification_title)
        val notificationText = findViewById<TextView>(R.id.place_rank_notification_text)
        // Items are added only after layout, because the filler height needs measured heights.
        // showNotification runs right after this registration in showContent, so the texts are
        // already set when the callback reads them.
        place_rank_recycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A fixed 16dp allowance on top of the toolbar's measured height.
                val headerHeight = dp(12) + dp(4)
                // The title height, plus the text height and 6dp when there is text.
                val titleHeight = when {
                    notificationTitle.hasText() -> notificationTitle.text.toString().getTextHeight(notificationTitle.paint, content.measuredWidth)
                    else -> 0
                } + when {
                    notificationText.hasText() -> dp(6) + notificationText.text.toString().getTextHeight(notificationText.paint, content.measuredWidth)
                    else -> 0
                }
                // For example, with content 1800px, header 200px, density 3 (16dp = 48px), a 90px
                // title, and text of 18px plus 60px: 1800 − 200 − 48 − 90 − 78 = 1384px go to the
                // filler.
                val totalEmptyHeight = content.measuredHeight - header.measuredHeight - headerHeight - titleHeight
                val emptyFiller = EmptyFiller(ranks, totalEmptyHeight)

                // The filler is appended after every rank, so it is always the last item.
                adapter.addAll(ranks + emptyFiller)

                // Мы хотим прокрутить список на текущий ранг, для этого нам надо узнать его позицию.
                val currentPosition = ranks.indexOfFirst {
                    it is RankData && it.rankType == RankType.CURRENT
                }
                place_rank_recycler.scrollToPosition(currentPosition)
                // Removing the listener makes this run once. Otherwise every later layout pass
                // would add the items again.
                place_rank_recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showLastRankBackground() {
        place_rank_last_message.show()
    }
}
