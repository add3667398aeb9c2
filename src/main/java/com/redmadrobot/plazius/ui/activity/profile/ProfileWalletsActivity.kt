/*
 * Shows the user's wallets as a list that pages in both directions. onCreate sets the layout, the
 * toolbar and a RecyclerView backed by a DelegationAdapter with two delegates: wallet rows, whose
 * clicks go to the presenter, and a progress row. Scrolling to either end of the list asks the
 * presenter for the previous or next page. The presenter answers through showData with a
 * precomputed DiffResult, or through showStub, and turns a wallet click into openOrganizationInfo.
 */
package com.redmadrobot.plazius.ui.activity.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import app.ids.ViewIds
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.adapter.ProgressAdapterDelegate
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.RippleImageView
import ru.evnovel.guestapp.ui.adapters.profile.wallets.WalletsListDelegate.walletDelegate
import app.profile.WalletsPresenter2
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import utils.ViewUtils
import app.view.ProfileWalletsView
import com.arellomobile.mvp.presenter.InjectPresenter

class ProfileWalletsActivity : BaseActivity(), ProfileWalletsView {

    companion object{
        fun createIntent(context: Context): Intent {
            return Intent(context, ProfileWalletsActivity::class.java)
        }
    }

    @InjectPresenter
    lateinit var walletsPresenter: WalletsPresenter2

    /**
     * This is assigned in initRecyclerView during onCreate. showData uses it, so calling showData
     * before then throws.
     */
    private lateinit var walletsAdapter: DelegationAdapter<DisplayableItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallets_layout)
        initToolbar()
        initRecyclerView()
    }

    private fun onBackClicked(view: View?) = onBackPressed()

    private fun initRecyclerView() {
        walletsAdapter = DelegationAdapter()
        // The bound method reference reads walletsPresenter right away, so the presenter must
        // already be injected when onCreate runs this.
        walletsAdapter.addDelegates(walletDelegate(walletsPresenter::onWalletClick),ProgressAdapterDelegate())

        val recyclerView = findViewById<OnScrollUpdateRecyclerView>(ViewIds.wallets_recycler_view)
        recyclerView.adapter = walletsAdapter

        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The divider drawable sets the vertical spacing between list items.
        itemDecoration.setDrawable(ViewUtils.getDrawable(recyclerView, R.drawable.offset_vertical_10dp))
        recyclerView.addItemDecoration(itemDecoration)

        // Paging: load more items when either end of the list is reached
        recyclerView.setOnStartAchievedFunction(walletsPresenter::loadPrev)
        // These references also bind to walletsPresenter right away.
        recyclerView.setOnEndAchievedFunction(walletsPresenter::loadNext)
    }

    private fun initToolbar() {
        findViewById<TextView>(ViewIds.view_toolbar_title).text = getString(R.string.profile_label_wallets)
        val backButton = findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
        ViewUtils.show(backButton)
        backButton.setOnClickListener { view -> onBackClicked(view) }
    }

    override fun showData(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult) {
        // The DiffResult must have been computed against exactly this data, because the adapter
        // applies its changes to the new list.
        walletsAdapter.set(data, diffResult)
        // Each delivered page replaces any loader or stub with the list.
        findViewById<StateViewGroup>(ViewIds.wallets_state_view).showContent()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.wallets_state_view).showStub()
    }

    override fun openOrganizationInfo(guid: String) {
        // The guid comes from the presenter's handling of a wallet click.
        startActivity(OrganizationInfoActivity.createIntent(this, guid))
    }

}
