/*
 * Shows a gift group as a vertical list under a toolbar that is drawn beneath a translucent status
 * bar. The caller builds the launch intent with newIntent; Moxy then calls createPresenter, which
 * reads the same extras to build the GiftGroupPresenter. onCreate sets up the toolbar and the
 * RecyclerView, and the presenter later pushes display items through showData into the delegate
 * adapter. Scrolling the list changes the alpha of the toolbar background image.
 */
package com.redmadrobot.plazius.ui.activity.stamps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import delegates.giftGroupHeaderDelegate
import delegates.giftGroupItemDelegate
import app.rx.hide
import extensions.setTint
import extensions.statusBarHeight
import app.ids.ViewIds
import presenters.GiftGroupPresenter
import ru.evnovel.client.R
import app.marketing.view.ItemsView

class GiftGroupActivity : BaseActivity(), ItemsView {

    companion object {

        /**
         * Puts the group and organization under fixed keys, which createPresenter reads back with
         * the same strings, so the keys must stay identical in both places.
         */
        fun newIntent(context: Context, giftGroup: GiftGroup, organizationInfo: OrganizationInfo) =
            Intent(context, GiftGroupActivity::class.java).apply {
                putExtra("GiftGroupActivity.GIFT_GROUP", giftGroup)
                putExtra("GiftGroupActivity.ORGANIZATION", organizationInfo)
            }
    }

    @InjectPresenter
    lateinit var presenter: GiftGroupPresenter

    @ProvidePresenter
    fun createPresenter(): GiftGroupPresenter {
        // The non-null assertions and hard casts throw if the activity was started without the
        // extras that newIntent adds, or with values of other types.
        val giftGroup = intent.extras!!["GiftGroupActivity.GIFT_GROUP"] as GiftGroup
        val organizationInfo = intent.extras!!["GiftGroupActivity.ORGANIZATION"] as OrganizationInfo

        return GiftGroupPresenter(giftGroup, organizationInfo)
    }

    /**
     * Assigned in initRecyclerView during onCreate, so showData must not run before onCreate has
     * finished, or this lateinit access throws.
     */
    private lateinit var listAdapter: DelegationAdapter<DisplayableItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_group)

        // Layout flags let content extend under the status bar. The top margin set just below
        // pushes the toolbar container down by the status bar height so the toolbar is not
        // covered.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        (findViewById<RelativeLayout>(ViewIds.toolbar_container).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.statusBarHeight()

        // Both calls use findViewById, so they must come after setContentView.
        initToolbar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val rc = findViewById<RecyclerView>(ViewIds.gift_group_recycler)
        rc.layoutManager = LinearLayoutManager(rc.context, RecyclerView.VERTICAL, false)
        // The adapter renders only through the header and item delegates registered here.
        listAdapter = DelegationAdapter<DisplayableItem>()
            .apply { addDelegates(giftGroupHeaderDelegate(), giftGroupItemDelegate()) }
        rc.adapter = listAdapter

        rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll for this listener. Downward scrolling adds and upward
            // scrolling subtracts, so the fade reverses when the list scrolls back.
            private var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: dy 30 then 50 gives totalDy 80 and alpha 80/120 ≈ 0.67. A further dy of
                // 90 gives 170, which is clamped to 1. Scrolling back by 170 returns alpha to 0.
                totalDy += dy
                // Fades the background in over the first 120 px of scrolling
                findViewById<ImageView>(ViewIds.gift_group_toolbar_background).alpha =
                    (totalDy.toFloat() / 120).coerceIn(0f, 1f)
            }
        })
    }

    private fun initToolbar() {
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).setTint(this, R.color.white)
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).hide()
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).setOnClickListener { onBackPressed() }
    }

    /**
     * Called by the presenter with the rows to display, and hands them to the adapter's addAll.
     */
    override fun showData(data: List<DisplayableItem>) {
        listAdapter.addAll(data)
    }
}
