/*
 * Runs a guest's order screen as the view side of a com.arellomobile.mvp presenter. onCreate
 * builds the views once and wires user actions (refresh, create order, split order, call waiter,
 * back, dialog buttons) to presenter calls. The presenter answers through the OrderUpdatingView
 * methods, which toggle loading and content, fill the item list, open dialogs, report errors, or
 * hand off to the check or split-order screen and finish this one. Launch parameters travel as a
 * single intent extra that both the toolbar and the presenter factory read. The split hint overlay
 * is animated in and out with layout transitions and temporarily raises the split button's
 * elevation.
 */
package ru.evnovel.guestapp.ui.activity.order

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.validation.CheckParams
import app.dialog.AddEmailDialogParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import app.checkin.OrderUpdatingPresenter
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.checkin.WriteMessageToWaiterActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import app.recycler.diff.DisplayableItemDiffCallback
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import com.redmadrobot.view.loading.UploadingViewGroup
import dialogs.ErrorDialog
import dialogs.ErrorDialog.ErrorDialogListener
import com.bumptech.glide.Glide
import adapters.BorderItemDelegate
import adapters.CheckInOrderDelegate
import adapters.CurrencyFooterDelegate
import adapters.OrderHeaderDelegate
import app.ui.checkin.AddEmailDialog
import app.ui.checkin.AddEmailDialog.AddEmailDialogPresenterListener as AddEmailListener
import app.ui.checkin.ConfirmVisitDialog
import app.ui.checkin.ConfirmVisitDialog.ConfirmVisitDialogListener
import app.ui.checkin.QuitOrderDialog
import app.ui.checkin.QuitOrderDialog.QuitOrderDialogListener
import orderstate.OrderState
import orderview.OrderUpdatingView
import ru.evnovel.client.R
import rx.delayCall
import clicks.singleClick
import splitorder.SplitOrderParams
import app.rx.OrganizationLogoTarget
import utils.TransitionListenerAdapter
import app.rx.addTo
import app.rx.dp
import utils.hasFragment
import app.rx.hide
import extensions.show
import utils.showDialog
import extensions.subscribeOnNext
import extensions.setVisible

class OrderUpdatingActivity : BaseActivity(),
    OrderUpdatingView,
    ConfirmVisitDialogListener,
    QuitOrderDialogListener,
    AddEmailListener,
    ErrorDialogListener {

    companion object {
        private const val TAG = "OrderUpdatingActivity"
        private const val KEY_BUNDLE_PARAMS = "$TAG.params"
        /**
         * Request code for launching the message-to-waiter screen with startActivityForResult.
         */
        const val REQUEST_WRITE_MSG_TO_WAITER = 17
        /**
         * canScrollVertically(-1) is true while the list can still move up, meaning its first row
         * is not fully at the top.
         */
        private const val SCROLL_DIRECTION_UP = -1
        private const val SHOW_DURATION = 300L
        private const val HIDE_DURATION = 300L

        /**
         * Writes params under the same key the params lazy reads back. Starting this activity any
         * other way leaves no extra, and the first read of params then throws.
         */
        fun getIntent(context: Context, params: OrderUpdatingParams): Intent {
            val intent = Intent(context, OrderUpdatingActivity::class.java)
            intent.putExtra(KEY_BUNDLE_PARAMS, params)
            return intent
        }
    }

    /**
     * lateinit, set from outside through the generated binder; any access before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    internal lateinit var presenter: OrderUpdatingPresenter

    /**
     * Called by the binder's providePresenter, so creating the presenter reads params and needs
     * the intent extra to be present.
     */
    @ProvidePresenter
    fun provideCheckInPresenter(): OrderUpdatingPresenter =
        OrderUpdatingPresenter(params)

    /**
     * Evaluated on first access only. extras!! throws when the intent has no extras, and the cast
     * throws when the stored value has another type.
     */
    private val params by lazy { intent.extras!!.get(KEY_BUNDLE_PARAMS) as OrderUpdatingParams }
    /**
     * The bound references presenter::getAsMoney read presenter when the adapter is first built.
     * This first use therefore has to come after the presenter is set; here it happens in
     * initView.
     */
    private val adapter by lazy {
        DelegationAdapter<DisplayableItem>().apply {
            addDelegates(
                CheckInOrderDelegate(presenter::getAsMoney),
                CurrencyFooterDelegate(presenter::getAsMoney),
                BorderItemDelegate(),
                OrderHeaderDelegate()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initToolbar and initView, because both look their views up
        // with findViewById.
        setContentView(R.layout.activity_x_order_updating)

        initToolbar()
        initView()
    }

    private fun initToolbar() {
        // An order id decides the toolbar: with one, back is offered and the organization logo is
        // loaded; without one, the back icon is hidden and the logo view keeps its layout
        // visibility.
        if (params.orderId != null) {
            findViewById<RippleImageView>(R.id.x_view_toolbar_left_icon).apply {
                show()
                setOnClickListener {
                    onBackPressed()
                }
            }

            showOrganizationIcon(params.organization.logoImageUrl)

        } else {
            findViewById<RippleImageView>(R.id.x_view_toolbar_left_icon).hide()
        }
    }

    private fun initView() {
        // The close icon and a tap on the dimmed background both dismiss the split hint in the
        // same way.
        findViewById<ImageView>(R.id.split_hint_close).setOnClickListener {
            hideSplitHint()
        }

        findViewById<View>(R.id.split_hint_screen_background).setOnClickListener {
            hideSplitHint()
        }
        findViewById<SwipeRefreshLayout>(R.id.order_content_swipe_refresh).setOnRefreshListener {
            presenter.onRefresh()
        }

        findViewById<RecyclerView>(R.id.order_content_items_list).apply {
            adapter = this@OrderUpdatingActivity.adapter
            layoutManager = LinearLayoutManager(this@OrderUpdatingActivity)
            addOnScrollListener(showDividerListener())
        }

        // Each click subscription goes into uiDisposables, a collection owned by BaseActivity, so
        // it can be disposed together with the others.
        findViewById<MaterialButton>(R.id.order_content_order_button_create).singleClick()
            .subscribeOnNext { presenter.onCreateOrder() }
            .addTo(uiDisposables)

        findViewById<MaterialButton>(R.id.order_content_order_button_split_order).apply {
            // Hidden at start; only showOrder makes it visible, and only when the order state
            // allows splitting.
            hide()
            singleClick()
                .subscribeOnNext {
                    presenter.onSplitOrder()
                }
                .addTo(uiDisposables)
        }

        findViewById<MaterialButton>(R.id.order_content_order_button_call_waiter).apply {
            // Visible only when the organization lists CALL_WAITER among its feature codes. The
            // tap passes params.orderId as it is, even when it is null.
            setVisible(OrganizationFeatureCode.CALL_WAITER in params.organization.featureCodes)
            singleClick()
                .subscribeOnNext {
                    startActivityForResult(
                        WriteMessageToWaiterActivity.getIntent(this@OrderUpdatingActivity, params.orderId, params.organization.id),
                        REQUEST_WRITE_MSG_TO_WAITER
                    )
                }
                .addTo(uiDisposables)
        }
    }

    /**
     * Gives the app bar a 2dp elevation once the list has scrolled away from the top, and 0 at the
     * top. For example, scrolling down one pixel makes canScrollVertically(-1) true and sets 2dp.
     * Elevation is written only when the value changes, so repeated scroll events do not set it
     * again.
     */
    private fun showDividerListener() =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val depth = if (recyclerView.canScrollVertically(SCROLL_DIRECTION_UP)) {
                    dp(2).toFloat()
                } else {
                    0f
                }
                val dividerView = findViewById<View>(R.id.app_bar)
                if (dividerView.elevation != depth) dividerView.elevation = depth
            }
        }

    /**
     * Undoes showSplitHint. The target elevation comes from the create button, so the split
     * button, raised to 5dp while the hint is shown, returns to the level of its neighbour.
     */
    private fun hideSplitHint() {
        val defaultElevation = findViewById<MaterialButton>(R.id.order_content_order_button_create).elevation
        val animator = ObjectAnimator.ofFloat(
            findViewById<MaterialButton>(R.id.order_content_order_button_split_order),
            "elevation",
            defaultElevation
        ).apply {
            duration = HIDE_DURATION
        }

        // This transition keeps the default AutoTransition duration; HIDE_DURATION applies only to
        // the elevation animator. The animator starts in onTransitionEnd, so the elevation drops
        // only after the hint has faded.
        val transition = AutoTransition()
        transition.addListener(TransitionListenerAdapter(onTransitionEnd = {
            animator.start()
        }))

        val orderContent = findViewById<ViewGroup>(R.id.order_content)
        // beginDelayedTransition has to run before the hide() calls below, so that those
        // visibility changes are the ones it animates.
        TransitionManager.beginDelayedTransition(orderContent, transition)

        findViewById<ConstraintLayout>(R.id.split_hint_container).hide()
        findViewById<View>(R.id.split_hint_screen_background).hide()
    }

    //region callbacks
    override fun close() {
        finish()
    }

    override fun onBackPressed() {
        // Back does nothing unless the guest is checked in or the order has an id. super is never
        // called, so this screen finishes only through close() or the screen switches.
        if (params.isCheckedIn || params.orderId != null) presenter.onBackPressed()
    }

    override fun onCancelExitOrderClicked() {
        presenter.onCancelExitOrder()
    }

    override fun onConfirmPaymentClicked() {
        presenter.onConfirmPayment()
    }

    /**
     * A completed email validation takes the same presenter path as confirming payment directly.
     */
    override fun onEmailValidationCompleted() {
        presenter.onConfirmPayment()
    }

    override fun onEmailValidationSkipped() {
        presenter.onEmailValidationSkipped()
    }

    override fun onErrorClick() {
        presenter.onErrorClick()
    }

    override fun onExitOrderClicked() {
        presenter.onExitOrder()
    }
    // endregion

    //region Active Presenter contract
    override fun showCheckScreen(params: CheckParams) {
        // finish() after startActivity removes this screen, so back from the check screen does not
        // return here.
        startActivity(CheckActivity.newIntent(this, params))
        finish()
    }

    override fun showConfirmPaymentDialog() {
        delayCall {
            showDialog(ConfirmVisitDialog.newInstance(), "ConfirmSwitchToPaymentDialog", true)
        }
    }

    override fun showContent() {
        findViewById<UploadingViewGroup>(R.id.order_content_uploading).showContent()

        findViewById<View>(R.id.order_content).show()
    }

    override fun showEmailDialog(orderId: String, orgId: String, orgName: String) {
        showDialog(
            AddEmailDialog.newInstance(AddEmailDialogParams.Params(orderId, orgId, orgName)),
            "AddEmailDialog",
            true
        )
    }

    override fun showErrorAndExit(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
        // The toast stays on screen after the activity finishes.
        close()
    }

    override fun showErrorDialog(message: String) {
        showDialog(
            ErrorDialog.newInstance(
                title = getString(R.string.check_in_dialog_error_title),
                message = message,
                continueText = getString(R.string.check_in_dialog_error_ok)
            ),
            ErrorDialog.TAG,
            true
        )
    }

    override fun showErrorSnack(message: String) {
        showSnackbar(this, message)
    }

    override fun showExitDialog() {
        delayCall {
            // Checked inside the deferred block so that the fragment state is read at the moment
            // of showing. A second showExitDialog call while the dialog is open does not stack a
            // duplicate.
            if (hasFragment("QuitOrderDialog")) return@delayCall

            showDialog(QuitOrderDialog.newInstance(), "QuitOrderDialog", true)
        }
    }

    override fun showLoading() {
        findViewById<UploadingViewGroup>(R.id.order_content_uploading).showLoading()
    }

    /**
     * Reverses showOrderItemsWaitingState: the list and create button come back, and the split
     * button follows canSplitOrder. The adapter is updated with a DisplayableItemDiffCallback
     * built from the old and new lists.
     */
    override fun showOrder(orderState: OrderState) {
        findViewById<RecyclerView>(R.id.order_content_items_list).show()

        findViewById<MaterialButton>(R.id.order_content_order_button_create).show()
        findViewById<MaterialButton>(R.id.order_content_order_button_split_order).setVisible(orderState.canSplitOrder)

        adapter.set(orderState.items) { old, new -> DisplayableItemDiffCallback(old, new) }
    }

    /**
     * Hides the list and both order buttons until the next showOrder call.
     */
    override fun showOrderItemsWaitingState() {
        findViewById<RecyclerView>(R.id.order_content_items_list).hide()

        findViewById<MaterialButton>(R.id.order_content_order_button_split_order).hide()
        findViewById<MaterialButton>(R.id.order_content_order_button_create).hide()
    }

    /**
     * The transition starts before the visibility changes so they animate over SHOW_DURATION. The
     * split button is raised to 5dp, and hideSplitHint later animates it back to the create
     * button's elevation.
     */
    override fun showSplitHint() {
        val orderContent = findViewById<ViewGroup>(R.id.order_content)
        val transition = AutoTransition().apply { duration = SHOW_DURATION }
        TransitionManager.beginDelayedTransition(orderContent, transition)

        findViewById<ConstraintLayout>(R.id.split_hint_container).show()
        findViewById<View>(R.id.split_hint_screen_background).show()
        findViewById<MaterialButton>(R.id.order_content_order_button_split_order).apply {
            elevation = dp(5).toFloat()
        }
    }

    override fun switchToSplitOrder(splitOrderParams: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, splitOrderParams))
        finish()
    }

    override fun toggleSwipeRefresh(isVisible: Boolean) {
        // Drives only the spinner; the refresh itself is requested through presenter.onRefresh in
        // the listener set in initView.
        findViewById<SwipeRefreshLayout>(R.id.order_content_swipe_refresh).isRefreshing = isVisible
    }
    // endregion

    private fun showOrganizationIcon(path: Url?) {
        // Made visible before loading. The same placeholder drawable is shown while loading and on
        // error, and a null path becomes an empty string through orEmpty.
        findViewById<ImageView>(R.id.x_order_organization_icon).visibility = View.VISIBLE

        val url = path?.value.orEmpty()

        val glideRequest = Glide.with(this)
            .load(url)
            .asBitmap()
            .error(R.drawable.placeholder_place_large)
            .placeholder(R.drawable.placeholder_place_large)
            .dontAnimate()

        glideRequest.into(
            OrganizationLogoTarget(
                findViewById<ImageView>(R.id.x_order_organization_icon),
                R.dimen.organization_logo_small
            )
        )
    }
}
