/*
 * Shows an order's check screen and turns user input into calls on LocalOrderPresenter, which
 * drives the screen back through the OrderPaymentView methods overridden here, such as
 * showPayButtonInfo, showOverallInfo and showTipsInfo. Views are found by id through findView,
 * which keeps them in viewCache until onDestroyView clears it, so every render method can look up
 * the same views again at little cost. Clicks, editor actions, text changes and dialog callbacks
 * go straight to the presenter, and the presenter in turn asks for dialogs, bottom views and other
 * screens. Results of activities started for a result come back through onActivityResult, which
 * passes them on to the presenter. The CheckParams handed to newInstance travel in the arguments
 * bundle and are read lazily, at the latest when the presenter is provided.
 */
package lg

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.LinkCardHintActivity
import com.redmadrobot.plazius.ui.activity.check.OrderAppliedCampaignsActivity
import com.redmadrobot.plazius.ui.activity.check.SpasiboHintActivity
import com.redmadrobot.plazius.ui.activity.check.ValidateCodeActivity
import com.redmadrobot.plazius.ui.activity.payment_method.BindCardActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.BlurrableLayout
import com.redmadrobot.plazius.ui.view.FocusableEditText
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.check.CheckBonusesGroupView
import com.redmadrobot.plazius.ui.view.check.CrossedTextView
import com.redmadrobot.plazius.ui.view.check.TipsPickerView
import com.redmadrobot.view.loading.UploadingViewGroup

import bonusgroup.BonusesGroupMapper
import adapters.CampaignsAdapter
import app.ui.payment.CardChangeDialog
import app.checkout.CheckContext
import clicks.runDelayed
import clicks.bindClick
import clicks.singleClick
import review.CloseListener
import ui.decoration2.SeparatorItemDecoration
import dialogs.QuitPaymentDialog
import dialogs.TipsRangeDialog
import com.redmadrobot.plazius.dto.check.BonusesState
import app.validation.CheckParams
import googlepay.GooglePayPaymentParams as GooglePayParams
import app.validation.OrderAppliedCampaignsParams
import com.redmadrobot.plazius.dto.check.OverallData
import com.redmadrobot.plazius.dto.check.PaymentBlockState
import com.redmadrobot.plazius.dto.check.PaymentInfo
import com.redmadrobot.plazius.dto.check.OverallSumType
import com.redmadrobot.plazius.dto.check.TipsData
import app.validation.ValidateCodeParams
import com.redmadrobot.plazius.dto.check.retryLimit
import dialogs.ErrorDialog
import focus.EditTextFocusListener
import app.ids.ViewIds
import com.bumptech.glide.Glide
import interpolation.TransitionInterpolator
import logging.Logger
import adapters.OrderItemAdapter
import app.view2.OrderPaymentView
import ui.dialog.payment.ConfirmSwitchToPaymentDialog
import ui.dialog.payment.PaymentLimitDialog
import ui.payment.PaymentMethodsView
import paymentresult.PaymentResultParams
import presenter.LocalOrderPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.payment.GooglePayPaymentActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.view.StateViewGroup
import spans.CenteredImageSpan
import splitorder.SplitOrderParams
import app.rx.BackPressHandler
import app.rx.CurrentCurrencyProvider
import utils.KeyboardUtils
import app.rx.OrganizationLogoTarget
import app.rx.PriceFormatter
import utils.currentActivity
import app.rx.addTo
import extensions.fade
import utils.bindIfChanged
import utils.ViewUtils
import utils.consume
import app.rx.contextOf
import app.rx.hide
import utils.isDialogShown
import utils.subscribeNext
import extensions.show
import utils.showDialog
import androidx.core.view.isVisible

/**
 * Implements the listener interfaces of the dialogs it shows so they can report button presses
 * back here. Each of these callbacks only forwards to the presenter, except
 * onCloseTipsRangeDialogClicked, which reopens the keyboard on the custom tips field.
 */
class CheckFragment :
    BaseFragment(),
    OrderPaymentView,
    EditTextFocusListener,
    BackPressHandler,
    ConfirmSwitchToPaymentDialog.ConfirmPaymentListener,
    ErrorDialog.ErrorDialogListener,
    PaymentLimitDialog.ConfirmPaymentLimitListener,
    TipsRangeDialog.TipsRangeClosedListener,
    QuitPaymentDialog.QuitPaymentListener,
    CardChangeDialog.CardChangeConfirmedListener {

    companion object {
        /**
         * The arguments bundle holds this single entry, under the same key that params reads back,
         * so the two strings must stay equal.
         */
        fun newInstance(params: CheckParams): CheckFragment {
            val fragment = CheckFragment()
            val bundle = Bundle(1)
            bundle.putSerializable("CheckFragment.key_bundle_params", params)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by the MVP library from provideCheckPresenter, not by this class; every handler below
     * assumes it is already set.
     */
    @InjectPresenter
    internal lateinit var localOrderPresenter: LocalOrderPresenter

    @ProvidePresenter
    fun provideCheckPresenter(): LocalOrderPresenter {
        // Reading params here runs the lazy lookup in the arguments, so the bundle from
        // newInstance must already be attached when the presenter is created.
        return LocalOrderPresenter(params)
    }

    /**
     * Evaluated once, on first use. The cast throws if the value stored under the key is not a
     * CheckParams.
     */
    private val params: CheckParams by lazy {
        extractNonNull("CheckFragment.key_bundle_params") as CheckParams
    }

    // Views of the fragment's layout, looked up once and kept until the view is destroyed
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Looks the id up in viewCache first and falls back to findViewById on the current root view.
     * Only non-null results are stored, so a lookup made while there is no view, or for an id
     * missing from the layout, is tried again on the next call. The cast to T is not checked here,
     * so asking for the wrong view type only fails where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(id: Int): T {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }

    /**
     * Inflated without attaching to container; the fragment framework adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View {
        return inflater.inflate(R.layout.fragment_check, container, false)
    }

    /**
     * Wires every input of the layout to the presenter. The button subscriptions are added to
     * uiDisposables, so they live only as long as that container is kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findView<RippleImageView>(ViewIds.view_toolbar_left_icon).setOnClickListener {
            localOrderPresenter.onBackPressed()
        }

        findView<ImageView>(ViewIds.split_hint_close).setOnClickListener {
            findView<ConstraintLayout>(ViewIds.split_hint_container).hide()
        }

        // The order button and the Google Pay button both call onPayClicked. In every branch
        // showPayButtonInfo makes one of them visible and the other invisible, so only one is
        // visible to tap. singleClick sits between each of these four buttons and its handler.
        findView<Button>(ViewIds.layout_check_button_order)
            .singleClick()
            .subscribeNext { localOrderPresenter.onPayClicked() }
            .addTo(uiDisposables)
        findView<Button>(ViewIds.layout_check_button_google_pay)
            .singleClick()
            .subscribeNext { localOrderPresenter.onPayClicked() }
            .addTo(uiDisposables)
        findView<Button>(ViewIds.layout_check_button_order_optional)
            .singleClick()
            .subscribeNext { localOrderPresenter.onOptionalClicked() }
            .addTo(uiDisposables)
        findView<Button>(ViewIds.layout_check_button_split_order)
            .singleClick()
            .subscribeNext { localOrderPresenter.onSplitOrderClicked() }
            .addTo(uiDisposables)

        // textChanges emits the field's current text as soon as it is subscribed, and skip(1)
        // drops that value, so only user edits reach the presenter. Each edit is parsed by
        // getCustomSum and reported as tips position 3, the slot that handleTipsViewChanges treats
        // as the custom sum. Errors in the stream are logged.
        safeSubscribe {
            findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum)
                .textChanges()
                .skip(1)
                .map { localOrderPresenter.getCustomSum(it.toString()) }
                .subscribe(
                    { customTips ->
                        Logger.tag("CheckFragment").debug("Custom tips sum $customTips")
                        localOrderPresenter.onTipsChanged(3, customTips)
                    },
                    Logger.tag("CheckFragment")::e,
                )
        }

        findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum)
            .setOnEditorActionListener { _, actionId, _ ->
                when (actionId and EditorInfo.IME_MASK_ACTION) {
                    EditorInfo.IME_ACTION_DONE -> {
                        localOrderPresenter.onEditorDone()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

        // The bonus group view reports the chosen bonus type straight to the presenter, with no
        // handling in this fragment.
        findView<CheckBonusesGroupView>(ViewIds.check_bonuses_group)
            .onBonusTypeChecked = localOrderPresenter::onBonusTypeSelected

        // Taps on the payment and bonus info rows both open the choice of the way of paying,
        // deferred with runDelayed.
        findView<RelativeLayout>(ViewIds.layout_check_payment_info).setOnClickListener {
            runDelayed {
                localOrderPresenter.onPaymentCardSelected()
            }
        }

        findView<FrameLayout>(ViewIds.layout_check_bonus_info).setOnClickListener {
            runDelayed {
                localOrderPresenter.onPaymentCardSelected()
            }
        }

        // The same presenter call is also bound to both add actions of the promocode list adapter
        // in showMyPromocodes.
        findView<View>(ViewIds.cheque_my_promocodes_add_button)
            .bindClick { localOrderPresenter.onAddPromocodeClicked() }
    }

    /**
     * Receives the touch that may take focus away from the custom tips field. Both rectangles are
     * in screen coordinates, which is why rawX and rawY are used rather than view-relative x and
     * y. A touch on the toolbar's left icon acts as back and is reported as handled. A touch
     * outside the tips picker, while the field holds non-blank text, confirms the entry through
     * onEditorDone. Touches inside the picker are left to the picker.
     */
    override fun onEditTextLoseFocus(event: MotionEvent): Boolean {
        val pickerRect = Rect()
        findView<TipsPickerView>(ViewIds.layout_check_tips_picker).getGlobalVisibleRect(pickerRect)

        val leftIconRect = Rect()
        findView<RippleImageView>(ViewIds.view_toolbar_left_icon).getGlobalVisibleRect(leftIconRect)
        // The icon is checked before the picker, so a touch on the icon goes back even if the
        // field has text that was never confirmed.
        if (leftIconRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            localOrderPresenter.onBackPressed()
            return true
        }

        val isInside = pickerRect.contains(event.rawX.toInt(), event.rawY.toInt())
        if (!isInside) {
            val text = findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum)
                .text
            if (!text.isNullOrBlank()) {
                localOrderPresenter.onEditorDone()
            }
        }
        // Every path except the back icon returns false, so the touch still goes on to normal
        // dispatch.
        return false
    }

    /**
     * The host activity sends back presses here; the presenter decides what happens next, just as
     * it does for the toolbar icon.
     */
    override fun onBackPressed() {
        localOrderPresenter.onBackPressed()
    }

    /**
     * The host activity must be a BaseActivity, or this cast throws.
     */
    override fun showError(message: String?) {
        (activity as BaseActivity).showErrorMessage(requireActivity(), message.orEmpty())
    }

    override fun showErrorWithRetry(message: String) {
    }

    /**
     * The title shows whenever promocodes are available. The list and the add button exclude each
     * other: with campaigns the list shows, and with none the add button shows. If promocodes are
     * unavailable, all three are hidden. For example, isAvailable true with an empty list shows
     * only the title and the add button. A new adapter is built on every call.
     */
    override fun showMyPromocodes(
        campaigns: List<FeedCampaignAdapterItem>,
        promocodeButtonState: PromocodeButtonState,
    ) {
        findView<TextView>(ViewIds.cheque_my_promocodes_title)
            .isVisible = promocodeButtonState.isAvailable
        findView<RecyclerView>(ViewIds.cheque_my_promocodes_view_pager).isVisible =
            promocodeButtonState.isAvailable && campaigns.isNotEmpty()
        findView<View>(ViewIds.cheque_my_promocodes_add_button).isVisible =
            promocodeButtonState.isAvailable && campaigns.isEmpty()
        findView<RecyclerView>(ViewIds.cheque_my_promocodes_view_pager).adapter =
            CampaignsAdapter(
                campaigns,
                false,
                { campaign ->
                    localOrderPresenter.onPromocodeClicked(campaign.marketingCampaign)
                },
                { localOrderPresenter.onAddPromocodeClicked() },
                { localOrderPresenter.onAddPromocodeClicked() },
            )
    }

    override fun showPromocodeButtonInfo(promocodeButtonState: PromocodeButtonState) {
        findView<TextView>(ViewIds.cheque_promocode_title)
            .isVisible = promocodeButtonState.isAvailable
        findView<CardView>(ViewIds.cheque_promocode_card)
            .isVisible = promocodeButtonState.isAvailable
    }

    /**
     * Focus is cleared before the range dialog opens. When that dialog is closed,
     * onCloseTipsRangeDialogClicked shows the keyboard on the same field again.
     */
    override fun showTipsAlert(tipsLimits: TipsLimits) {
        findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum).clearFocus()

        showDialog(
            TipsRangeDialog.newInstance(tipsLimits),
            "TipsRangeDialog",
        )
    }

    override fun onCloseTipsRangeDialogClicked() {
        val customSumInput = findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum)
        KeyboardUtils.showKeyboard(customSumInput)
    }

    /**
     * Runs once a custom sum passes the presenter's check: the keyboard goes away and the field
     * gives up focus.
     */
    override fun onSuccessTipsCheck() {
        KeyboardUtils.hideKeyboard(currentActivity)
        findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum).clearFocus()
    }

    /**
     * The tag lookup turns a call into a no-op while a card-change dialog is already attached, so
     * at most one is shown. The child fragment manager ties the dialog to this fragment rather
     * than to the activity.
     */
    override fun openChangePaymentCardDialog(oldPaymentTypeData: PaymentTypeData, newPaymentTypeData: PaymentTypeData) {
        val fragmentManager = childFragmentManager
        if (fragmentManager.findFragmentByTag("CardChangeDialog") != null) return
        val dialog = CardChangeDialog.newInstance(
            oldPaymentTypeData,
            newPaymentTypeData,
        )
        dialog.show(fragmentManager, "CardChangeDialog")
    }

    override fun openOrderAppliedCampaignsPopUp(params: OrderAppliedCampaignsParams) {
        val intent = OrderAppliedCampaignsActivity.newIntent(requireContext(), params)
        startActivity(intent)
    }

    /**
     * Builds a PaymentMethodsView on the host activity and shows it as the host's bottom view.
     * dismissPaymentMethodView removes it again through the same host. The callback sends the
     * chosen payment type to the presenter. This fragment's mvpDelegate is passed, with a key, to
     * the view's restoreDelegate.
     */
    override fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData) {
        val screen = activity as BaseActivity
        // The same activity is used both as a BaseActivity and as an AppCompatActivity, so the host
        // must be both.
        val appCompatActivity = activity as AppCompatActivity
        val callback = { paymentTypeData: PaymentTypeData ->
            localOrderPresenter.onPaymentTypeDataSelected(paymentTypeData)
        }
        val dialogView = PaymentMethodsView(
            appCompatActivity,
            paymentMethodsData,
            callback,
        ).apply {
            restoreDelegate(mvpDelegate, "CheckFragment")
        }
        screen.showBottomView(dialogView)
    }

    /**
     * When the block is visible, its blur follows isBlurred, and the inner block shows one of
     * three states. Stub shows a placeholder. Content shows text with an icon. Limit shows the sum
     * with no icon, because updateOrderPaymentBlock's icon defaults to null, which clears the
     * image. If the block is not visible, the whole container is hidden and the inner state is
     * left as it was.
     */
    override fun showPaymentInfo(paymentInfo: PaymentInfo) {
        val paymentContainer = findView<View>(ViewIds.layout_check_payment_type)

        if (paymentInfo.isVisible) {
            paymentContainer.show()

            // The payment type container is the same view as paymentContainer; the layout must
            // declare it as a BlurrableLayout or this cast throws.
            val blurrableLayout = findView<View>(ViewIds.layout_check_payment_type) as BlurrableLayout
            if (!paymentInfo.isBlurred) {
                blurrableLayout.hideBlur()
            } else {
                blurrableLayout.showBlur()
            }

            paymentInfo.state.apply {
                when (this) {
                    PaymentBlockState.Stub ->
                        findView<StateViewGroup>(ViewIds.order_payment_block)
                            .showStub()
                    is PaymentBlockState.Content -> updateOrderPaymentBlock(
                        this.text,
                        this.imageRes,
                    )
                    is PaymentBlockState.Limit -> updateOrderPaymentBlock(
                        this.sum,
                    )
                }.consume()
            }
        } else {
            paymentContainer.hide()
        }
    }

    /**
     * Delegates to the private helper that is also used by nothing else here; both require the
     * host to be a BaseActivity.
     */
    override fun dismissPaymentMethodView() {
        dismissPaymentMethodViewInternal()
    }

    /**
     * The dialog is created inside runDelayed, and the tag check runs at the moment of showing. A
     * request that arrives while the dialog is already shown therefore does nothing.
     * showPaymentLimitDialog, showErrorDialog and showConfirmExitDialog follow the same pattern
     * with their own tags.
     */
    override fun showConfirmPaymentDialog(orderSum: String) {
        runDelayed {
            val tag = ConfirmSwitchToPaymentDialog.TAG
            if (isDialogShown(tag = tag)) {
                return@runDelayed
            }

            val dialog = ConfirmSwitchToPaymentDialog.newInstance(orderSum)
            showDialog(dialog, tag, true)
        }
    }

    override fun showPaymentLimitDialog(limitSum: String) {
        runDelayed {
            val tag = "PaymentLimitDialog"
            if (isDialogShown(tag = tag)) {
                return@runDelayed
            }

            val dialog = PaymentLimitDialog.newInstance(limitSum)
            showDialog(dialog, tag, true)
        }
    }

    /**
     * Picks one of two buttons. PayGPay and PayTipsGPay use the Google Pay button and hide the
     * order button; every other state shows the order button and hides the Google Pay button,
     * clearing its text.
     */
    override fun showPayButtonInfo(buttonState: OrderButtonState) {
        val showGooglePay = (buttonState is OrderButtonState.MobilePayment.PayGPay)

        if (showGooglePay) {
            val googlePayButton = findView<Button>(ViewIds.layout_check_button_google_pay)

            val text = contextOf().getString(R.string.check_google_payment_has_confirmation_button_text_old)

            val span = SpannableString(text)
            // The string is expected to contain a '*'. The span covers exactly that one character,
            // so the logo is drawn in its place.
            val imageIndex = span.indexOf("*")
            span.setSpan(
                CenteredImageSpan(
                    checkNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gpay_logo_button)).apply {
                        // A drawable from resources starts with empty bounds, and an image span
                        // draws it at its bounds, so they are set to the drawable's intrinsic
                        // size.
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    },
                    ImageSpan.ALIGN_BASELINE,
                ),
                imageIndex,
                imageIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            googlePayButton.text = span

            findView<Button>(ViewIds.layout_check_button_google_pay).isVisible = true
            findView<Button>(ViewIds.layout_check_button_order).isVisible = false
        } else if (buttonState is OrderButtonState.Tips.PayTipsGPay) {
            findView<Button>(ViewIds.layout_check_button_google_pay).text =
                contextOf().getString(R.string.check_paytips_button_text)

            findView<Button>(ViewIds.layout_check_button_google_pay).isVisible = true
            findView<Button>(ViewIds.layout_check_button_order).isVisible = false
        } else {
            findView<Button>(ViewIds.layout_check_button_order).isVisible = true
            findView<Button>(ViewIds.layout_check_button_google_pay).isVisible = false
            findView<Button>(ViewIds.layout_check_button_google_pay).text = ""
        }

        // The order button's text is set for every state. The two Google Pay states give it an
        // empty string, because it is hidden then. Using the when as a value makes it cover every
        // OrderButtonState. For example, PayCard with needConfirmation false formats sum and
        // currency through getAsMoney and places the result in the no-confirmation string.
        val orderButton = findView<Button>(ViewIds.layout_check_button_order)
        val buttonText = when (buttonState) {
            is OrderButtonState.MobilePayment.PayCard -> {
                val text = if (buttonState.needConfirmation) {
                    R.string.check_card_has_confirmation_button_text
                } else {
                    R.string.check_card_no_confirmation_button_text
                }
                contextOf().getString(
                    text,
                    localOrderPresenter.getAsMoney(
                        buttonState.sum,
                        buttonState.currency,
                    ),
                )
            }
            is OrderButtonState.MobilePayment.PayBonuses ->
                contextOf().getString(
                    R.string.check_bonus_button_text,
                )
            is OrderButtonState.PayCash ->
                contextOf().getString(
                    R.string.check_cash_button_text,
                )
            is OrderButtonState.LinkCard ->
                contextOf().getString(
                    R.string.check_linkcard_button_text,
                )
            is OrderButtonState.Tips.PayTipsCard ->
                contextOf().getString(
                    R.string.check_paytips_button_text,
                )
            is OrderButtonState.Tips.DontPayTips ->
                contextOf().getString(
                    R.string.check_forward_button_text,
                )
            is OrderButtonState.MobilePayment.PayGPay,
            is OrderButtonState.Tips.PayTipsGPay,
            -> ""
            is OrderButtonState.Continue ->
                contextOf().getString(
                    R.string.check_forward_button_text,
                )
        }
        orderButton.text = buttonText
    }

    /**
     * Only the Skip state shows the optional button, with the skip text; any other state hides it.
     * Its clicks go to onOptionalClicked.
     */
    override fun showOrderOptionalButtonInfo(buttonState: OrderOptionalButtonState) {
        if (buttonState is OrderOptionalButtonState.Skip) {
            findView<Button>(ViewIds.layout_check_button_order_optional).apply {
                text = this@CheckFragment.contextOf().getString(
                    R.string.check_optional_skip_button_text,
                )
                show()
            }
        } else {
            findView<Button>(ViewIds.layout_check_button_order_optional).apply {
                hide()
            }
        }
    }

    /**
     * Name and address are set directly. The logo is loaded by Glide as a bitmap into
     * OrganizationLogoTarget, with the large place placeholder used both while loading and on
     * error.
     */
    override fun showOrganizationInfo(organizationInfo: OrganizationState) {
        findView<TextView>(ViewIds.organization_name).text = organizationInfo.name
        findView<TextView>(ViewIds.organization_address).text = organizationInfo.address
        val request = Glide.with(context)
            .load(organizationInfo.logoUrl)
            .asBitmap()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)
        val logoView = findView<ImageView>(ViewIds.organization_logo)
        request.into(OrganizationLogoTarget(logoView, R.dimen.check_organization_logo))
    }

    /**
     * Passes the new OrderItemsState to bindIfChanged together with a bind block and an empty
     * second block. The bind block sets a new adapter and layout manager on the list each time it
     * runs.
     */
    override fun showOrderInfo(orderItems: OrderItemsState) {
        val spv = findView<View>(ViewIds.layout_check_order_items)
        spv.bindIfChanged(orderItems, { data ->
            findView<RecyclerView>(ViewIds.layout_check_order_items_list).run {
                adapter = OrderItemAdapter(data.items, localOrderPresenter::getAsMoney)
            }
            findView<RecyclerView>(ViewIds.layout_check_order_items_list).run {
                // Decorations are kept by the RecyclerView across binds, so the count check keeps
                // repeated binds from stacking one separator on another.
                if (itemDecorationCount == 0) {
                    addItemDecoration(SeparatorItemDecoration())
                }
            }
            findView<RecyclerView>(ViewIds.layout_check_order_items_list).run {
                layoutManager = LinearLayoutManager(this@CheckFragment.context)
            }
        }, {})
    }

    /**
     * Available shows the tips views, installs the position listener and removes the blur.
     * Unavailable shows the same views blurred, with the reason text taken from the state's string
     * id, and installs no listener. Gone hides the whole tips container.
     */
    override fun showTipsInfo(tipsData: TipsData) {
        when (val tipsState = tipsData.state) {
            TipsViewState.Available -> {
                setTipsViewsVisible(tipsData)
                handleTipsViewChanges(tipsData)
                findView<BlurrableLayout>(ViewIds.layout_check_tips_blurrable).hideBlur()
            }
            is TipsViewState.Unavailable -> {
                setTipsViewsVisible(tipsData)
                findView<TextView>(ViewIds.layout_check_tips_unavailable)
                    .text = getString(tipsState.id)
                findView<BlurrableLayout>(ViewIds.layout_check_tips_blurrable).showBlur()
            }
            TipsViewState.Gone -> {
                val tipsContainer = findView<View>(ViewIds.layout_check_tips)
                tipsContainer.hide()
            }
        }
    }

    /**
     * The state label is shown only for a complete order, yet its text is always set from the
     * payment state. The three semitransparent overlays also follow isComplete.
     */
    override fun showCompleteOrderInfo(isComplete: Boolean, orderPaymentState: OrderPaymentState) {
        val orderStateLabel = findView<TextView>(ViewIds.check_order_state_label)

        if (isComplete) {
            orderStateLabel.show()
        } else {
            orderStateLabel.hide()
        }

        findView<TextView>(ViewIds.check_order_state_label).setText(
            when (orderPaymentState) {
                OrderPaymentState.NOT_PAID -> R.string.order_not_paid_title
                OrderPaymentState.PARTIALLY_PAID -> R.string.order_partially_paid_title
                OrderPaymentState.PAID -> R.string.order_complete_title
            },
        )

        setSemitransparency(isComplete)
    }

    /**
     * The split order button's clicks go to onSplitOrderClicked; the hint shown by showSplitHint
     * is hidden by its close icon, which is wired in onViewCreated.
     */
    override fun showSplitOrderButton(isVisible: Boolean) {
        findView<Button>(ViewIds.layout_check_button_split_order).isVisible = isVisible
    }

    override fun showSplitHint() {
        findView<ConstraintLayout>(ViewIds.split_hint_container).apply {
            show()
            fade(this, true, 250L)
        }
    }

    /**
     * Confirming from the switch-to-payment dialog and from the payment limit dialog leads to the
     * same presenter call.
     */
    override fun onConfirmPaymentClicked() {
        localOrderPresenter.onConfirmPayment()
    }

    override fun onConfirmPaymentLimitClicked() {
        localOrderPresenter.onConfirmPayment()
    }

    override fun onErrorClick() {
        localOrderPresenter.onErrorRetry()
    }

    /**
     * Renders the totals block, then the bonuses and the earnable bonuses blocks. Some views are
     * written twice in one pass, so the order of the steps matters.
     */
    override fun showOverallInfo(overallData: OverallData) {
        val preOverall = overallData.preOverall
        // The crossed-out sum is only shown when it is greater than the sum to pay.
        if (overallData.isTotalAboveSum()) {
            findView<CrossedTextView>(ViewIds.check_sum_pre_overall_without_differ).show()
        } else {
            findView<CrossedTextView>(ViewIds.check_sum_pre_overall_without_differ).hide()
        }
        // Each of the four sum types pairs a title (plain overall or overall with sale) with an
        // info icon that is either hidden or set. The two cases with an icon use different
        // drawables.
        when (preOverall.type) {
            OverallSumType.Total -> {
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon).hide()
                findView<TextView>(ViewIds.check_sum_pre_overall_title)
                    .text = getString(R.string.cheque_overall)
            }

            OverallSumType.TotalWithImage -> {
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon).show()
                findView<TextView>(ViewIds.check_sum_pre_overall_title)
                    .text = getString(R.string.cheque_overall)
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon)
                    .setImageResource(R.drawable.ic_applied_campaigns_info)
            }

            OverallSumType.TotalDiscount -> {
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon).hide()
                findView<TextView>(ViewIds.check_sum_pre_overall_title)
                    .text = getString(R.string.cheque_overall_with_sale)
            }

            OverallSumType.TotalDiscountWithImage -> {
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon).show()
                findView<TextView>(ViewIds.check_sum_pre_overall_title)
                    .text = getString(R.string.cheque_overall_with_sale)
                findView<ImageView>(ViewIds.check_sum_pre_overall_icon)
                    .setImageResource(R.drawable.ic_applied_campaigns_discount_info)
            }
        }

        // The crossed-out view always receives total, even when it is hidden above.
        findView<CrossedTextView>(ViewIds.check_sum_pre_overall_without_differ)
            .setText(overallData.total)
        findView<TextView>(ViewIds.check_sum_pre_overall_value).text = preOverall.sum

        // When params is present, the pre-overall row is accent coloured and clickable, and its
        // click passes params and type to onOverallInfoClicked. Otherwise the row is black and its
        // listener is removed, so a row rendered again without params stops responding.
        if (preOverall.params != null) {
            findView<TextView>(ViewIds.check_sum_pre_overall_title)
                .setTextColor(ContextCompat.getColor(contextOf(), R.color.colorAccent))
            findView<TextView>(ViewIds.check_sum_pre_overall_value)
                .setTextColor(ContextCompat.getColor(contextOf(), R.color.colorAccent))
            findView<ConstraintLayout>(ViewIds.check_sum_pre_overall_container)
                .setOnClickListener {
                    localOrderPresenter.onOverallInfoClicked(
                        preOverall.params!!,
                        preOverall.type,
                    )
                }
        } else {
            findView<TextView>(ViewIds.check_sum_pre_overall_title)
                .setTextColor(ContextCompat.getColor(contextOf(), R.color.black))
            findView<TextView>(ViewIds.check_sum_pre_overall_value)
                .setTextColor(ContextCompat.getColor(contextOf(), R.color.black))
            findView<ConstraintLayout>(ViewIds.check_sum_pre_overall_container)
                .setOnClickListener(null)
        }

        // This value is later replaced by bonusesState.total when bonuses are spent.
        findView<TextView>(ViewIds.check_sum_overall_value).text = overallData.overall.sum
        findView<TextView>(ViewIds.check_sum_overall_caption).text = overallData.overall.earned

        // Animates the changes of this render only while the fragment is resumed and a discount is
        // applied. beginDelayedTransition records the current layout, so only the view changes
        // made after this call are animated. The bonuses list is excluded from the transition.
        if (isResumed && overallData.isDiscountApplied) {
            val loader = findView<UploadingViewGroup>(ViewIds.check_loading)
            TransitionManager.beginDelayedTransition(
                loader,
                AutoTransition().apply {
                    setInterpolator(TransitionInterpolator())
                    excludeChildren(
                        findView<RecyclerView>(ViewIds.check_bonuses_recycler),
                        /* exclude = */
                        true,
                    )
                },
            )
        }

        val bonusesState = overallData.bonuses
        // Hidden hides the bonus group. Spent and Earned both show it, rendering the group from
        // their own fields through BonusesGroupMapper.
        when (bonusesState) {
            BonusesState.Hidden -> {
                findView<CheckBonusesGroupView>(ViewIds.check_bonuses_group).hide()
            }

            is BonusesState.Spent -> {
                findView<CheckBonusesGroupView>(ViewIds.check_bonuses_group).apply {
                    show()
                    render(
                        BonusesGroupMapper.asBonusState(
                            bonusesState.amount,
                            bonusesState.type,
                            bonusesState.kind,
                        ),
                    )
                }

                findView<TextView>(ViewIds.check_sum_overall_value).text = bonusesState.total

                // The crossed minus-bonuses view is filled through ViewUtils.bindText with
                // bonusesState.minus. The Earned branch hides this view instead.
                ViewUtils.bindText(findView<CrossedTextView>(ViewIds.check_sum_overall_minus_bonuses), bonusesState.minus) {
                    findView<CrossedTextView>(ViewIds.check_sum_overall_minus_bonuses).setText(it)
                }

                // A null bonusToEarn becomes 0 before the call, so in the Spent case the text is
                // never null for that reason.
                findView<TextView>(ViewIds.check_bonuses_to_earn_value).text =
                    getBonusToEarnAmount(
                        overallData.isEarnable,
                        bonusesState.bonusToEarn ?: 0,
                    )
            }


            is BonusesState.Earned -> {
                findView<CrossedTextView>(ViewIds.check_sum_overall_minus_bonuses).hide()

                findView<CheckBonusesGroupView>(ViewIds.check_bonuses_group).apply {
                    show()
                    render(BonusesGroupMapper.asBonusState(bonusesState.value))
                }

                // Here bonusToEarn is passed as it is, so when bonuses are earnable and the value
                // is null, the text is set to null.
                findView<TextView>(ViewIds.check_bonuses_to_earn_value).text = getBonusToEarnAmount(
                    overallData.isEarnable,
                    bonusesState.bonusToEarn,
                )
            }
        }

        // Earnable shows the block unblurred, without the reason text. Unavailable shows it
        // blurred, with the reason text. Any other case removes the blur and hides the whole
        // block, which reverses the show() just above.
        with(findView<BlurrableLayout>(ViewIds.check_earnable_bonuses_parent)) {
            show()
            if (overallData.isEarnable) {
                findView<TextView>(ViewIds.check_earnable_bonuses_unavailable_reason).hide()
                findView<BlurrableLayout>(ViewIds.check_earnable_bonuses_parent).hideBlur()
            } else if (overallData.isUnavailable) {
                findView<TextView>(ViewIds.check_earnable_bonuses_unavailable_reason).show()
                findView<BlurrableLayout>(ViewIds.check_earnable_bonuses_parent).showBlur()
            } else {
                findView<BlurrableLayout>(ViewIds.check_earnable_bonuses_parent).hideBlur()
                findView<BlurrableLayout>(ViewIds.check_earnable_bonuses_parent).hide()
            }
        }

        // The spasibo view's visibility follows isSpasiboNa on every render.
        findView<View>(ViewIds.layout_check_spasibo_na).apply {
            isVisible = overallData.isSpasiboNa
        }
    }

    /**
     * When bonuses are not available, the amount is replaced by 0 and formatted. When they are
     * available, a null amount returns null at once, without formatting. For example, (false, 150)
     * formats 0, (true, null) gives null, and (true, 150) formats 150 in the current currency.
     */
    private fun getBonusToEarnAmount(isAvailable: Boolean, amount: Int?): String? {
        return PriceFormatter.format(
            if (isAvailable) {
                amount ?: return null
            } else {
                0
            },
            CurrentCurrencyProvider.currentCurrency(),
        )
    }

    /**
     * Switches the state group to its content view before filling it. A null icon clears the
     * image, so an icon from an earlier state does not stay on screen.
     */
    private fun updateOrderPaymentBlock(text: String?, icon: Int? = null) {
        findView<StateViewGroup>(ViewIds.order_payment_block).showContent()
        findView<TextView>(ViewIds.order_payment_text).text = text
        if (icon != null) {
            findView<ImageView>(ViewIds.order_payment_icon).setImageResource(icon)
        } else {
            findView<ImageView>(ViewIds.order_payment_icon).setImageDrawable(null)
        }
    }

    /**
     * Shows the tips container and fills the waiter name, the custom field's visibility and the
     * labels of the picker's text views.
     */
    private fun setTipsViewsVisible(tipsData: TipsData) {
        findView<View>(ViewIds.layout_check_tips).show()

        ViewUtils.bindText(findView<TextView>(ViewIds.layout_check_tips_waiter_name), tipsData.waiterName) { text ->
            findView<TextView>(ViewIds.layout_check_tips_waiter_name).text = text
        }

        // The picker's initial position is set on the root view's next global layout. The listener
        // removes itself after it runs once, and every call to this method adds a new one-shot
        // listener.
        view?.let { rootView ->
            rootView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        findView<TipsPickerView>(ViewIds.layout_check_tips_picker)
                            .setInitPosition(tipsData.initPosition)
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(
                            this,
                        )
                    }
                },
            )
        }

        // The custom sum field is visible only when tipsData.retryLimit() returns exactly 3.
        findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum).isVisible =
            tipsData.retryLimit() == 3

        val list = findView<TipsPickerView>(ViewIds.layout_check_tips_picker)
            .tipsTextViewsArray
        val labels = localOrderPresenter.buildTipsLabels(
            list.size,
            tipsData,
            getString(R.string.check_tips_enter_hint),
        )
        // zip stops at the shorter list. With four text views and three labels, for example, the
        // fourth view keeps its old text.
        list.zip(labels).forEach { (view, text) -> view.text = text }
    }

    /**
     * Position 3 is the custom sum slot. The field appears with the keyboard, its current text is
     * parsed by getCustomSum and reported for position 3, and the choice is confirmed at once. Any
     * other position hides the field and the keyboard, then reports the sum and percentage of
     * tipsData.tips at that position. Each such position must therefore be a valid index into
     * tips; for example, position 1 reports tips[1].tipsSum.
     */
    private fun handleTipsViewChanges(tipsData: TipsData) {
        findView<TipsPickerView>(ViewIds.layout_check_tips_picker)
            .setOnPositionChangedListener { position: Int ->
                if (position == 3) {
                    findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum).show()
                    KeyboardUtils.showKeyboard(findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum))

                    val customSum = findView<FocusableEditText>(
                        ViewIds.layout_check_tips_custom_sum,
                    ).text.toString()
                    localOrderPresenter.onTipsChanged(3, localOrderPresenter.getCustomSum(customSum))
                    localOrderPresenter.onTipsConfirmed()
                } else {
                    findView<FocusableEditText>(ViewIds.layout_check_tips_custom_sum).hide()
                    KeyboardUtils.hideKeyboard(currentActivity)

                    val variant = tipsData.tips[position]
                    localOrderPresenter.onTipsChanged(position, variant.tipsSum)
                    localOrderPresenter.onTipsPercentSelected(variant.percentageOfOrderSum)
                }
            }
    }

    /**
     * The icon is shown in both cases; only the drawable changes, back for true and close for
     * false. Its taps go to onBackPressed on the presenter.
     */
    override fun showToolbarCloseButton(showBackButton: Boolean) {
        val leftIcon = findView<RippleImageView>(ViewIds.view_toolbar_left_icon)
        leftIcon.setImageResource(if (showBackButton) R.drawable.ic_back_black else R.drawable.ic_close_black)
        leftIcon.show()
    }

    /**
     * The host activity is finished after the split order screen starts, so going back does not
     * return to this check.
     */
    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        startActivity(
            SplitOrderActivity.newIntent(
                contextOf(),
                params,
            ),
        )
        currentActivity.finish()
    }

    override fun switchToSpasiboHintScreen() {
        startActivity(Intent(activity, SpasiboHintActivity::class.java))
    }

    override fun switchToLinkCardHintScreen(
        isLinkingLinkedCard: Boolean,
        organizationId: String,
        organizationName: String,
        checkContext: CheckContext,
    ) {
        // Uses the same request code as switchToValidateCodeScreen, so the presenter's
        // onActivityResult receives both results under one code.
        startActivityForResult(Intent(requireContext(), LinkCardHintActivity::class.java), 1049)
    }

    /**
     * The three overlay views always share one visibility.
     */
    private fun setSemitransparency(isSuccess: Boolean) {
        listOf(
            findView<View>(ViewIds.check_semitransparent_top),
            findView<View>(ViewIds.check_semitransparent_middle),
            findView<View>(ViewIds.check_semitransparent_bottom),
        ).forEach { it.isVisible = isSuccess }
    }

    /**
     * The payment outcome arrives through onActivityResult with this request code and is passed on
     * to the presenter.
     */
    override fun startGooglePayment(params: GooglePayParams) {
        startActivityForResult(
            GooglePayPaymentActivity.getIntent(
                requireContext(),
                params,
            ),
            1071,
        )
    }

    /**
     * Linking a card takes the same path as binding one.
     */
    override fun switchToLinkCardScreen(isLinkingLinkedCard: Boolean) {
        switchToBindCardScreen()
    }

    /**
     * The presenter is told before the bind card screen starts. The organization id comes from
     * this fragment's CheckParams, and the result returns with request code 2.
     */
    override fun switchToBindCardScreen() {
        localOrderPresenter.onBindCardRequested()
        val intent = BindCardActivity.createIntent(contextOf(), "profile", params.organizationId)
        startActivityForResult(intent, 2)
    }

    /**
     * Started without waiting for a result; the source value marks the campaign screen as opened
     * from a place.
     */
    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
    ) {
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                requireContext(),
                marketingCampaign,
                organizationInfo,
                Events.CampaignScreenSource.PLACE.value,
            ),
        )
    }

    override fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        orderId: String,
        placeId: String,
    ) {
        // The intent builder takes placeId before a null argument and orderId, an order different
        // from this method's parameters.
        startActivityForResult(
            EnterPromocodeActivity.getIntent(
                requireContext(),
                placeInfo,
                placeId,
                null,
                orderId,
            ),
            123,
        )
    }

    override fun switchToValidateCodeScreen(params: ValidateCodeParams) {
        val intent = ValidateCodeActivity.newIntent(requireContext(), params)
        startActivityForResult(intent, 1049)
    }

    /**
     * The result screen is started and RESULT_OK is set before the host activity finishes, so
     * whoever started the host receives that result.
     */
    override fun switchToPaymentResultScreen(params: PaymentResultParams) {
        startActivity(Router.getPaymentResultIntent(contextOf(), params))
        currentActivity.setResult(Activity.RESULT_OK)
        currentActivity.finish()
    }

    /**
     * The keyboard is hidden before the loader starts, so it does not stay over the loading state.
     */
    override fun showLoading() {
        KeyboardUtils.hideKeyboard(currentActivity)
        findView<UploadingViewGroup>(ViewIds.check_loading)
            .startLoading()
    }

    override fun hideLoading() {
        findView<UploadingViewGroup>(ViewIds.check_loading)
            .stopLoading()
    }

    /**
     * Title and button text come from resources; only the message comes from the presenter.
     */
    override fun showErrorDialog(message: String) {
        runDelayed {
            val tag = ErrorDialog.TAG
            if (isDialogShown(tag = tag)) {
                return@runDelayed
            }

            val title = getString(R.string.check_in_dialog_error_title)
            val okButton = getString(R.string.check_in_dialog_error_ok)
            val dialog = ErrorDialog.newInstance(
                title,
                message,
                okButton,
            )
            showDialog(dialog, tag, true)
        }
    }

    /**
     * Only a host activity that implements CloseListener is told; with any other host the call
     * does nothing.
     */
    override fun close(isClosed: Boolean) {
        (activity as? CloseListener)?.close(isClosed)
    }

    /**
     * The host must be a BaseActivity, since the bottom view was shown through the same host in
     * openPaymentMethodsScreen.
     */
    private fun dismissPaymentMethodViewInternal() {
        (activity as BaseActivity).dismissBottomView()
    }

    override fun showConfirmExitDialog() {
        runDelayed {
            val tag = "QuitPaymentDialog"
            if (isDialogShown(tag = tag)) {
                return@runDelayed
            }

            val dialog = QuitPaymentDialog.create()
            showDialog(dialog, tag, true)
        }
    }

    override fun onExitOrderClicked() {
        localOrderPresenter.onExitOrder()
    }

    override fun onCardChangeConfirmed() {
        localOrderPresenter.onCardChangeConfirmed()
    }

    /**
     * The cached views belong to the layout that is being destroyed. Without clearing them,
     * findView would keep returning those stale views after onCreateView inflates a new layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Every result is forwarded, including those for request codes 2, 123, 1049 and 1071 used
     * above. Telling the codes apart is left to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        localOrderPresenter.onActivityResult(requestCode, resultCode, data)
    }
}
