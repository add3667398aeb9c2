/*
 * Runs the order-splitting screen: a horizontal participants list, a vertical list of order items,
 * and a draggable bottom-sheet panel above a pay button. The activity only displays things and
 * forwards clicks. User actions go to SplitOrderPresenter, which calls back through the
 * SplitOrderView methods to render data, toggle loading, show dialogs or open another screen. The
 * interactive flag is set by setLoading and read by the bottom-sheet callbacks. While loading, it
 * keeps the sheet expanded and freezes its fades. The launch intent must carry SplitOrderParams,
 * because they are read lazily when the presenter is created.
 */
package com.redmadrobot.plazius.ui.activity.split_order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.redmadrobot.plazius.model.app.split_order.SplitOrderAvatarInfo
import com.redmadrobot.plazius.model.app.split_order.SplitOrderProcessDialogType
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.campaigns.referral.ReferralCampaignActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.notifications.SplitOrderInfoActivity
import com.redmadrobot.plazius.ui.adapter.SplitOrderItemAnimator
import kotlinx.android.synthetic.main.activity_split_order.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import screens.SplitOrderView
import ui.splitorder.CloseSplitOrderDialog
import ui.splitorder.SplitOrderBlockDialog
import dialogs.SplitOrderClosedDialog
import dialogs.SplitOrderErrorDialog
import app.ui.checkin.AddEmailDialog
import app.dialog.AddEmailDialogParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import splitparams.CloseOrderCheckParams
import splitorder.SplitOrderParams
import splitparams.SubOrderParams
import app.validation.CheckParams
import extensions.addDialogFragment
import extensions.isFragmentShown
import extensions.setVisible
import extensions.setupStatusBar
import utils.showDialog
import extensions.showDialogFragment
import app.split.SplitOrderUiData
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import presenters.SplitOrderPresenter
import delegates.SplitOrderHeaderDelegate
import delegates.SplitOrderItemDelegate
import delegates.SplitOrderParticipantDelegate
import decorations.SplitOrderItemDecoration

class SplitOrderActivity : ReferralCampaignActivity(), SplitOrderView,
    CloseSplitOrderDialog.CloseSplitOrderDialogListener,
    SplitOrderClosedDialog.SplitOrderClosedDialogListener,
    AddEmailDialog.AddEmailDialogPresenterListener,
    SplitOrderBlockDialog.SplitOrderBlockDialogListener {

    companion object {

        /**
         * Extras key that newIntent writes and the lazy params property reads back.
         */
        private const val EXTRA_PARAMS = "SplitOrderActivity.params"

        fun newIntent(context: Context, params: SplitOrderParams): Intent =
            Intent(context, SplitOrderActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
    }

    @InjectPresenter
    lateinit var presenter: SplitOrderPresenter

    /**
     * First read happens in providePresenter. It throws if the extras are missing or hold another
     * type, so the activity has to be started through newIntent.
     */
    private val params by lazy { intent.extras!!.get(EXTRA_PARAMS) as SplitOrderParams }

    /**
     * Both adapters live as long as the activity. setupRecyclers registers their delegates, and
     * renderSplitData feeds them diff results.
     */
    private val participantsAdapter: DelegationAdapter<DisplayableItem> = DelegationAdapter()
    private val ordersAdapter: DelegationAdapter<DisplayableItem> = DelegationAdapter()

    /**
     * True by default and false while setLoading(true) is in effect. The bottom-sheet callback
     * checks it to block dragging and fading.
     */
    private var interactive: Boolean = true

    @ProvidePresenter
    fun providePresenter(): SplitOrderPresenter = SplitOrderPresenter(params)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_order)
        initToolbar()
        // Both setup calls bind references to presenter methods, so the lateinit presenter must
        // already be injected here or the reference throws.
        setupBottomPanel()
        setupRecyclers()
        setupStatusBar { -1 }
        payBtn.setOnClickListener {
            presenter.onPayClicked()
        }
    }

    private fun initToolbar() {
        view_toolbar_left_icon.setOnClickListener { onBackPressed() }
        view_toolbar_right_icon.setOnClickListener { presenter.onCloseClicked() }
    }

    private fun setupBottomPanel() {
        // Waits until the panel has a real size, then removes itself so it runs once. It sets the
        // panel height to the root height minus the pay container, e.g. 1920 - 200 = 1720 px.
        split_order_bottom_panel.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (split_order_bottom_panel.measuredWidth > 0 && split_order_bottom_panel.measuredHeight > 0) {
                    split_order_bottom_panel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    split_order_bottom_panel.layoutParams.height = rootLayout.measuredHeight - payContainer.height
                    split_order_bottom_panel.requestLayout()
                }
            }
        })

        val b = BottomSheetBehavior.from(split_order_bottom_panel)
        b.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {
                // While not interactive, any drag is snapped back to expanded, so the sheet cannot
                // be moved during loading.
                if (state == BottomSheetBehavior.STATE_DRAGGING && !interactive) {
                    b.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // The collapse icon is visible only when the sheet is not collapsed and the screen
                // is interactive.
                split_order_panel_expanded_collapse_icon.setVisible(
                    when {
                        state == BottomSheetBehavior.STATE_COLLAPSED -> false
                        !interactive -> false
                        else -> true
                    }
                )
            }

            override fun onSlide(view: View, i: Float) {
                if (!interactive) return
                // A NaN offset is treated as fully expanded.
                val slideOffset = if (i.isNaN()) 1f else i
                // Each view fades across its own band of the offset. The sum goes from 0 at 0.095
                // to 1 at 0.19, and the item count goes from 1 at 0 to 0 at 0.1. The collapse icon
                // goes from 0 at 0.9 to 1 at 1.0, and the toolbar fades out linearly. Outside a
                // band the computed value leaves 0..1.
                sumContainer.alpha = (slideOffset - 0.095f) / 0.095F
                initItemsCountText.alpha = (0.1f - slideOffset) / 0.1f
                bottomPanelContent.alpha = slideOffset
                split_order_panel_expanded_collapse_icon.alpha = (slideOffset - 0.9f) / 0.1f
                view_toolbar_left_icon.alpha = 1 - slideOffset
                view_toolbar_right_icon.alpha = 1 - slideOffset
                toolbarTitle.alpha = 1 - slideOffset
            }
        })

        // The icon collapses the sheet and a tap on the panel expands it, so both directions work
        // without dragging.
        split_order_panel_expanded_collapse_icon.setOnClickListener { b.state = BottomSheetBehavior.STATE_COLLAPSED }
        split_order_bottom_panel.setOnClickListener { b.state = BottomSheetBehavior.STATE_EXPANDED }
        // The panel reports split-off, folded-click and expanded events straight to the presenter.
        split_order_bottom_panel.splitOffCallback = presenter::onPayForSubOrderClicked
        split_order_bottom_panel.foldedPanelClickListener = presenter::onSplitOrderBottomPanelFoldedClicked
        split_order_bottom_panel.bottomPanelExpandedListener = presenter::onSplitOrderBottomPanelExpanded
    }

    private fun setupRecyclers() {
        // Horizontal list with a custom item animator, holding header and participant item
        // delegates. Invite clicks and logo preferences come from the presenter.
        split_order_participants_list.apply {
            setItemAnimator(SplitOrderItemAnimator())
            layoutManager = LinearLayoutManager(this@SplitOrderActivity, RecyclerView.HORIZONTAL, false)
            participantsAdapter.apply {
                delegatesManager.apply {
                    addDelegate(SplitOrderHeaderDelegate())
                    addDelegate(
                        SplitOrderItemDelegate(
                            onInviteClicked = presenter::onInviteFriendClicked,
                            logoImagePreferences = presenter.logoImagePreferences
                        )
                    )
                }
            }.also {
                adapter = it
            }
        }

        // Vertical list with its own decoration. Rows use the presenter for item clicks and money
        // formatting.
        ordersRecycler.apply {
            layoutManager = LinearLayoutManager(this@SplitOrderActivity)
            addItemDecoration(
                SplitOrderItemDecoration(
                    this@SplitOrderActivity
                )
            )
            ordersAdapter.apply {
                delegatesManager.apply {
                    addDelegate(
                        SplitOrderParticipantDelegate(presenter::onOrderItemClicked, presenter::getAsMoney)
                    )
                }
            }.also {
                adapter = it
            }
        }
    }

    /**
     * Despite its name, the flag means loading is on. The spinner shows, the toolbar and collapse
     * icons hide, and the bottom sheet stops reacting to the user.
     */
    override fun setLoading(isFinishing: Boolean) {
        if (isFinishing) loadingBtn.showLoading() else loadingBtn.hideLoading()
        view_toolbar_right_icon.setVisible(!isFinishing)
        view_toolbar_left_icon.setVisible(!isFinishing)
        split_order_panel_expanded_collapse_icon.setVisible(!isFinishing)
        interactive = !isFinishing
    }

    override fun renderSplitData(splitData: SplitOrderUiData) {
        splitOrderStateView.showContent()

        // A list is replaced only when its diff result is present. A null diff leaves the adapter
        // as it was, while the participants list visibility still follows whether its items are
        // empty.
        participantsAdapter.apply { splitData.participantListItemDiffResult.run { diffResult?.let { set(items, it) } } }
        split_order_participants_list.setVisible(splitData.participantListItemDiffResult.items.isNotEmpty())
        ordersAdapter.apply { splitData.ordersDiffResult.run { diffResult?.let { set(items, it) } } }

        bindAvatar(splitData.currentUser, splitData.currentUserItemsCount)
        split_order_bottom_panel.bindSplitData(splitData)
    }

    /**
     * Back is decided by the presenter. Leaving the screen happens through close(), which calls
     * the superclass method so this override is not re-entered.
     */
    override fun onBackPressed() = presenter.onBackPressed()

    override fun showError(errorMessage: String) = showErrorMessage(this, errorMessage)

    /**
     * Collapses the sheet and resets the panel before showing the loading state, so stale panel
     * content is not shown over it.
     */
    override fun showLoading() {
        val b = BottomSheetBehavior.from(split_order_bottom_panel)
        b.state = BottomSheetBehavior.STATE_COLLAPSED
        split_order_bottom_panel.reset()
        splitOrderStateView.showLoading()
    }

    override fun showStub() {
        split_order_bottom_panel.reset()
        splitOrderStateView.showStub()
    }

    /**
     * This navigation method and the two below finish this activity after starting the next one,
     * so Back does not return here.
     */
    override fun openSubOrderWaiting(params: SubOrderParams) {
        this.startActivity(SubOrderWaitingActivity.createIntent(this, params))
        finish()
    }

    override fun openOrderUpdating(params: OrderUpdatingParams) {
        this.startActivity(Router.getOrderUpdatingScreenIntent(this, params))
        finish()
    }

    override fun switchToPaymentScreen(params: CheckParams) {
        this.startActivity(CheckActivity.newIntent(this, params))
        finish()
    }

    override fun showProcessDialog(type: SplitOrderProcessDialogType) {
        // Each dialog type maps to a tag and a creator lambda. The dialog is built only if nothing
        // with that tag is showing, so repeated calls do not stack dialogs.
        val (tag, dialogCreatorCallback) = when (type) {
            is SplitOrderProcessDialogType.Close -> "CloseOrderCheckDialog" to {
                CloseSplitOrderDialog.newInstance(
                    params = CloseOrderCheckParams(
                        orderId = params.orderId,
                        orderTitle = params.checkInPlaceInfo?.name,
                        orgId = params.checkInPlaceInfo?.id
                    )
                )
            }

            is SplitOrderProcessDialogType.Canceled -> "SplitOrderClosedDialog" to { SplitOrderClosedDialog.newInstance() }
            is SplitOrderProcessDialogType.Block -> "SplitOrderBlockDialog" to { SplitOrderBlockDialog.newInstance(type.message) }
        }

        if (isFragmentShown(tag)) return

        showDialogFragment(dialogCreatorCallback.invoke(), tag)
    }

    override fun onOpenChooserIntentSent(applicationsList: String) {
        // stub
    }

    override fun onChoseAppToShare(applicationName: String) {
        // stub
    }

    /**
     * Returning from the share flow is the only sharing event passed on to the presenter.
     */
    override fun onUserReturnedFromSharing() {
        presenter.onSharingFinished()
    }

    override fun onCloseSplitOrder() {
        presenter.onSplitOrderClosed()
    }

    override fun onSplitOrderClosedAcknowledged() {
        presenter.onDialogAcknowledged()
    }

    /**
     * Completing and skipping email validation both lead to the same presenter call.
     */
    override fun onEmailValidationCompleted() {
        presenter.onEmailValidated()
    }

    override fun onEmailValidationSkipped() {
        presenter.onEmailValidated()
    }

    /**
     * Acknowledging the block dialog is handled the same way as the closed dialog.
     */
    override fun onBlockAcknowledged() {
        presenter.onDialogAcknowledged()
    }

    override fun openSplitOrderInfo() {
        this.startActivity(SplitOrderInfoActivity.createIntent(this))
    }

    override fun close() {
        super.onBackPressed()
    }

    override fun showEmailDialog(orderId: String, orgId: String, orgName: String) {
        val bundle = AddEmailDialogParams.Params(
            orderId = orderId,
            orgId = orgId,
            orgName = orgName
        )
        addDialogFragment(AddEmailDialog.newInstance(bundle), "AddEmailDialog", true)
    }

    override fun showErrorDialog(message: String) {
        showDialog(SplitOrderErrorDialog.newInstance(message), "SplitOrderErrorDialog")
    }

    /**
     * The counter badge turns on when the count changes to a positive value and turns off at zero.
     * An unchanged positive count leaves it as it was. For example, 2→3 shows it, 3→3 leaves it,
     * and 3→0 hides it. The stored counter is updated every time.
     */
    private fun bindAvatar(userInfo: SplitOrderAvatarInfo, itemsCount: Int) {
        with(userInitialAvatar) {
            setAvatar(userInfo.backgroundColorInt, userInfo.avatarUrl)
            if (this.counter != itemsCount && itemsCount > 0) {
                this.showCounter = true
            } else if (itemsCount == 0) {
                this.showCounter = false
            }
            this.counter = itemsCount
        }
    }

    override fun showSnack(message: String) {
        // Snackbars go into the stub's dedicated container.
        showSnackContainer(message, R.id.split_order_stub_snack_container)
    }
}
