/*
 * Runs the check-in screen where a guest reviews an order and then creates it, splits it or leaves
 * it. A Moxy presenter, built from the intent's OrderUpdatingParams, drives the screen through the
 * OrderUpdatingView methods. The activity forwards button taps, pull-to-refresh and the results of
 * its four dialogs back to that presenter. Views are looked up by id on each call, so every view
 * method needs setContentView to have run first. The adapter's delegates format money through the
 * presenter, so the presenter must be injected before the list is first built.
 */
package com.redmadrobot.plazius.ui.activity.checkin

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkin.OrderUpdatingPresenter
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import app.dialog.AddEmailDialogParams
import orderstate.OrderState as OrderState2
import app.rx.addTo
import extensions.dpToPx
import extensions.fade
import extensions.gone
import extensions.hideIfTouchedOutside
import utils.isDialogShown
import extensions.setVisible
import extensions.show
import utils.showDialog
import extensions.subscribeOnNext
import rx.delayCall
import clicks.singleClick
import app.ui.checkin.AddEmailDialog
import app.ui.checkin.ConfirmVisitDialog
import orderview.OrderUpdatingView
import app.ui.checkin.QuitOrderDialog
import dialogs.ErrorDialog
import splitorder.SplitOrderParams
import app.validation.CheckParams
import adapters.BorderItemDelegate
import adapters.CheckInOrderDelegate
import adapters.CurrencyFooterDelegate
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import app.recycler.diff.DisplayableItemDiffCallback
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import com.redmadrobot.view.loading.UploadingViewGroup
import ru.evnovel.client.R

/**
 * Besides the view contract it implements every listener of the dialogs it shows, so each dialog
 * reports its buttons back here and this class forwards them to the presenter.
 */
class OrderUpdatingActivity :
    BaseActivity(),
    OrderUpdatingView,
    ConfirmVisitDialog.ConfirmVisitDialogListener,
    QuitOrderDialog.QuitOrderDialogListener,
    AddEmailDialog.AddEmailDialogPresenterListener,
    ErrorDialog.ErrorDialogListener {

    companion object Starter {
        /**
         * This is the only place the params extra is written; the lazy params property reads the
         * same key back.
         */
        fun newIntent(
            context: Context,
            params: OrderUpdatingParams
        ): Intent {
            return Intent(context, OrderUpdatingActivity::class.java).apply {
                putExtra(KEY_BUNDLE_PARAMS, params)
            }
        }

        private const val KEY_BUNDLE_PARAMS =
            "OrderUpdatingActivity.key_bundle_params"
    }

    @InjectPresenter
    internal lateinit var presenter: OrderUpdatingPresenter

    /**
     * Read on first use by createPresenter, initToolbar or onBackPressed. It throws if the intent
     * has no extras or the extra is missing or of another type.
     */
    private val params by lazy {
        intent.extras!!.get(
            KEY_BUNDLE_PARAMS
        ) as OrderUpdatingParams
    }

    /**
     * The bound references to presenter::getAsMoney are taken when the adapter is first built, so
     * that must happen after the presenter is injected. Otherwise the lateinit read throws;
     * initView, called after super.onCreate, is the first access.
     */
    private val adapter by lazy {
        DelegationAdapter<DisplayableItem>().apply {
            addDelegates(
                CheckInOrderDelegate(presenter::getAsMoney),
                CurrencyFooterDelegate(presenter::getAsMoney),
                BorderItemDelegate()
            )
        }
    }

    /**
     * Moxy calls this when it needs a new presenter for this view, passing along the params taken
     * from the intent.
     */
    @ProvidePresenter
    fun createPresenter(): OrderUpdatingPresenter {
        return OrderUpdatingPresenter(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initToolbar and initView, which find their views in this layout.
        setContentView(R.layout.activity_order_updating)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.toolbarTitle)
            .setText(R.string.my_order_router_toolbar_title)

        // let's block returns Unit, not null, so the elvis branch runs only when takeIf yields
        // null. That means non-sub-orders get the icon hidden and sub-orders get it shown with a
        // back handler.
        params.takeIf { it.isSubOrder }?.let {
            findViewById<RippleImageView>(R.id.view_toolbar_left_icon).show()
            findViewById<RippleImageView>(R.id.view_toolbar_left_icon)
                .setOnClickListener(this::onToolbarBackClick)
        } ?: findViewById<RippleImageView>(R.id.view_toolbar_left_icon).gone()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.splitHintClose).setOnClickListener(this::onSplitHintCloseClick)
        findViewById<SwipeRefreshLayout>(R.id.orderItemsSwipeRefresh)
            .setOnRefreshListener(this::onRefreshRequested)
        findViewById<RecyclerView>(R.id.order_content_items_list).run {
            adapter = this@OrderUpdatingActivity.adapter
            layoutManager = LinearLayoutManager(this@OrderUpdatingActivity)
            addOnScrollListener(scrollListener())
        }

        // singleClick turns taps into a stream, and adding the subscription to uiDisposables ties
        // its lifetime to that container.
        findViewById<Button>(R.id.order_content_order_button_create)
            .singleClick()
            .subscribeOnNext { presenter.onCreateOrder() }
            .addTo(uiDisposables)

        findViewById<Button>(R.id.order_content_order_button_split_order).run {
            // Hidden from the start; showOrder reveals it only when the order state says it can be
            // split.
            gone()
            singleClick()
                .subscribeOnNext { presenter.onSplitOrder() }
                .addTo(uiDisposables)
        }
    }

    private fun onToolbarBackClick(view: View) {
        // Goes through the overridden onBackPressed, so its guard applies; sub-orders always pass
        // it.
        this.onBackPressed()
    }

    private fun onSplitHintCloseClick(view: View) {
        // The hint can also be dismissed by a touch outside it, handled in dispatchTouchEvent.
        findViewById<ConstraintLayout>(R.id.split_hint_container).gone()
    }

    private fun onRefreshRequested() = presenter.onRefresh()

    /**
     * Undoes showOrderItemsWaitingState: the list and create button come back, while the split
     * button follows canSplitOrder.
     */
    override fun showOrder(orderState: OrderState2) {
        findViewById<RecyclerView>(R.id.order_content_items_list).show()
        findViewById<Button>(R.id.order_content_order_button_create).show()

        findViewById<Button>(R.id.order_content_order_button_split_order).setVisible(orderState.canSplitOrder)
        // The diff callback compares the previous and new item lists, so only changed rows are
        // rebound.
        adapter.set(orderState.items) { old, new -> DisplayableItemDiffCallback(old, new) }
    }

    override fun switchToSplitOrder(splitOrderParams: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, splitOrderParams))
        // Finishing right after starting means the split screen replaces this one instead of
        // stacking on it.
        finish()
    }

    /**
     * While items load, the list and both buttons are hidden until the next showOrder.
     */
    override fun showOrderItemsWaitingState() {
        findViewById<RecyclerView>(R.id.order_content_items_list).gone()
        findViewById<Button>(R.id.order_content_order_button_split_order).gone()
        findViewById<Button>(R.id.order_content_order_button_create).gone()
    }

    // UploadingViewGroup's f() and e() in the first commit, read as showLoading() and showContent():
    // the members these two overrides stand for, as the new OrderUpdatingActivity calls them.
    override fun showLoading() = findViewById<UploadingViewGroup>(R.id.content_root).showLoading()

    override fun showContent() {
        findViewById<UploadingViewGroup>(R.id.content_root).showContent()
        // The inner order content is shown explicitly as well, besides the uploading group's own
        // content state.
        findViewById<View>(R.id.order_content).show()
    }

    override fun showCheckScreen(params: CheckParams) {
        startActivity(
            CheckActivity.newIntent(
                this,
                params
            )
        )
        // Same replace-not-stack pattern as switchToSplitOrder.
        finish()
    }

    override fun showErrorDialog(message: String) {
        // Dismissing this dialog reaches onErrorClick, which exits the order.
        showDialog(
            ErrorDialog.newInstance(
                getString(R.string.check_in_dialog_error_title),
                message,
                getString(R.string.check_in_dialog_error_ok)
            ), ErrorDialog.TAG, true
        )
    }

    override fun showErrorAndExit(message: String) {
        // applicationContext is used because close() finishes this activity right after the toast
        // is queued.
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
        close()
    }

    override fun showEmailDialog(orderId: String, orgId: String, orgName: String) {
        // The dialog answers through onEmailValidationCompleted, which continues to payment
        // confirmation, or through onEmailValidationSkipped.
        showDialog(
            AddEmailDialog.newInstance(
                AddEmailDialogParams.Params(
                    orderId, orgId,
                    orgName
                )
            ),
            "AddEmailDialog",
            true
        )
    }

    override fun showConfirmPaymentDialog() {
        delayCall {
            showDialog(
                ConfirmVisitDialog.newInstance(),
                "ConfirmSwitchToPaymentDialog",
                true
            )
        }
    }

    override fun showExitDialog() {
        delayCall {
            // The tag check keeps repeated exit requests from stacking several quit dialogs; the
            // payment dialog above has no such guard.
            if (!isDialogShown("QuitOrderDialog")) {
                showDialog(
                    QuitOrderDialog.newInstance(),
                    "QuitOrderDialog",
                    true
                )
            }
        }
    }

    override fun showErrorSnack(message: String) {
        showSnack(
            message,
            R.id.order_content
        )
    }

    /**
     * Quit-dialog and confirm-dialog buttons map one to one onto presenter calls.
     */
    override fun onExitOrderClicked() = presenter.onExitOrder()
    override fun onCancelExitOrderClicked() = presenter.onCancelExitOrder()
    override fun onConfirmPaymentClicked() = presenter.onConfirmPayment()
    override fun showSplitHint(): Unit {
        findViewById<ConstraintLayout>(R.id.split_hint_container).run {
            show()
            // show() runs first so the container is visible before the fade is applied to it.
            fade(
                this, true, 250
            )
        }
    }

    /**
     * The presenter owns the spinner state; a pull only calls onRefresh and the spinner stays on
     * until this is called with false.
     */
    override fun toggleSwipeRefresh(isRefreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.orderItemsSwipeRefresh).setRefreshing(isRefreshing)
    }

    override fun onEmailValidationCompleted() {
        // A completed email entry takes the same path as pressing confirm payment.
        presenter.onConfirmPayment()
    }

    override fun onEmailValidationSkipped() {
        presenter.onEmailValidationSkipped()
    }

    override fun onErrorClick() {
        // The error dialog's button leaves the order just like confirming the quit dialog.
        presenter.onExitOrder()
    }

    override fun close() {
        finish()
    }

    /**
     * canScrollVertically(-1) is true once the list has moved off its top. So scrolling down by
     * any amount sets the root elevation to dpToPx(2), and returning to the top sets it back to 0.
     */
    private fun scrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Decide whether to show toolbar shadow depending on recyclerView scroll.
            val elevation =
                if (recyclerView.canScrollVertically(-1)) dpToPx(2).toFloat() else 0f
            with(findViewById<View>(R.id.root)) {
                // onScrolled fires on every scroll step, so elevation is only assigned when it
                // actually changes.
                if (this.elevation != elevation) {
                    this.elevation = elevation
                }
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the initial press of a gesture checks the split hint; every event still goes on to
        // super, so the touched view receives it as usual.
        if (event.action == MotionEvent.ACTION_DOWN) {
            findViewById<ConstraintLayout>(R.id.split_hint_container)
                .hideIfTouchedOutside(event)
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * Back is swallowed unless the guest is checked in or the order is a part of a split order; super is never called,
     * so the presenter decides whether and how the screen closes.
     */
    override fun onBackPressed() {
        if (params.isCheckedIn || params.isSubOrder)
            presenter.onBackPressed()
    }
}
