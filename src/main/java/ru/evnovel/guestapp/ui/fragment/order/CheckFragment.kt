/*
 * Renders an order check screen and passes user actions to a CheckPresenter. The presenter shows
 * organization info, ordered items, totals and bonuses, tips, the payment method and the pay
 * buttons by calling this fragment's view methods. provideCheckPresenter creates the presenter
 * from the CheckParams that newInstance puts into the arguments bundle, and the params are read
 * lazily on first use. Most methods look views up by id through requireView() on every call, so
 * they depend on the fragment's view existing when they run. Payment, card binding, code
 * validation and promocode screens are started for a result, and onActivityResult hands every
 * result to the presenter unchanged.
 */
package ru.evnovel.guestapp.ui.fragment.order

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bonusgroup.BonusesGroupMapper
import app.ui.payment.CardChangeDialog
import app.checkout.CheckContext
import clicks.runDelayed
import clicks.singleClick
import review.CloseListener
import ui.decoration2.SeparatorItemDecoration
import dialogs.ErrorDialog
import focus.EditTextFocusListener
import dialogs.QuitPaymentDialog
import dialogs.TipsRangeDialog
import adapters.OrderItemAdapter
import app.view2.OrderPaymentView
import ui.dialog.payment.ConfirmSwitchToPaymentDialog
import ui.dialog.payment.PaymentLimitDialog
import ui.payment.PaymentMethodsView
import paymentresult.PaymentResultParams
import presenter.CheckPresenter
import splitorder.SplitOrderParams
import app.rx.BackPressHandler
import utils.KeyboardUtils
import app.rx.OrganizationLogoTarget
import app.rx.addTo
import utils.bindIfChanged
import utils.currentActivity
import utils.currentContext
import utils.currentFragmentManager
import app.rx.dp
import extensions.fade
import utils.formatPrice
import utils.getCurrentCurrency
import app.rx.hide
import utils.isDialogShown
import extensions.setVisible
import extensions.show
import utils.showDialog
import utils.smartCast
import utils.subscribeNext

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.dto.check.BonusesState
import app.validation.CheckParams
import googlepay.GooglePayPaymentParams as GooglePayParams
import app.validation.OrderAppliedCampaignsParams
import com.redmadrobot.plazius.dto.check.OverallData
import com.redmadrobot.plazius.dto.check.OverallSumType
import com.redmadrobot.plazius.dto.check.PaymentBlockState
import com.redmadrobot.plazius.dto.check.PaymentInfo
import com.redmadrobot.plazius.dto.check.TipsData
import app.validation.ValidateCodeParams
import com.redmadrobot.plazius.dto.check.retryLimit
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.evnovel.model.app.TipsVariant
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
import com.redmadrobot.plazius.ui.activity.check.OrderAppliedCampaignsActivity
import com.redmadrobot.plazius.ui.activity.payment_method.BindCardActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.view.BlurrableLayout
import com.redmadrobot.plazius.ui.view.FocusableEditText
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.check.CheckBonusesGroupView
import com.redmadrobot.plazius.ui.view.check.CrossedTextView
import com.redmadrobot.plazius.ui.view.check.TipsPickerView
import com.redmadrobot.view.loading.UploadingViewGroup

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.payment.GooglePayPaymentActivity
import ru.evnovel.guestapp.ui.activity.payment.ValidateCodeActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.dialog.order.LinkCardBottomSheetDialogFragment
import ru.evnovel.guestapp.ui.dialog.order.SpasiboHintBottomSheetDialogFragment
import ru.evnovel.guestapp.ui.view.StateViewGroup

import com.redmadrobot.plazius.ui.fragment.BaseFragment
import timber.log.Timber
import com.bumptech.glide.Glide
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * The fragment implements listener interfaces for several dialogs and a bottom sheet as well as
 * the view contract. Most of those callbacks only forward to a presenter method, so the presenter
 * holds the state and this class only turns it into views.
 */
class CheckFragment : BaseFragment(),
        OrderPaymentView,
        EditTextFocusListener,
        BackPressHandler,
        ConfirmSwitchToPaymentDialog.ConfirmPaymentListener,
        ErrorDialog.ErrorDialogListener,
        TipsRangeDialog.TipsRangeClosedListener,
        PaymentLimitDialog.ConfirmPaymentLimitListener,
        CardChangeDialog.CardChangeConfirmedListener,
        QuitPaymentDialog.QuitPaymentListener,
        LinkCardBottomSheetDialogFragment.ButtonListener {

    /**
     * Read on first use, which is normally provideCheckPresenter. The fragment therefore has to be
     * built through newInstance, which stores the params under this key. If the stored value is
     * not a CheckParams, the cast throws ClassCastException.
     */
    private val params: CheckParams by lazy {
        extractNonNull(KEY_BUNDLE_PARAMS) as CheckParams
    }

    /**
     * Set by CheckFragment$$PresentersBinder.bind with the instance returned from
     * provideCheckPresenter. Because the field is lateinit, reading it before that binding throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    internal lateinit var localOrderPresenter: CheckPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false inflates the layout without attaching it to the container, which is used
        // only for layout params. The fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_x_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar icon takes the same route as the system back key (onBackPressed below) and a
        // touch on the icon seen in onEditTextLoseFocus. The presenter decides whether that means
        // going back, closing, or showing the quit dialog.
        requireView().findViewById<RippleImageView>(R.id.view_toolbar_left_icon).setOnClickListener { localOrderPresenter.onBackPressed() }

        // Closing the split hint only hides its container on the screen. The presenter is not
        // told, so a later showSplitHint call shows it again.
        requireView().findViewById<ImageView>(R.id.split_hint_close).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.split_hint_container).hide()
        }

        requireView().findViewById<MaterialButton>(R.id.layout_check_button_order).apply {
            singleClick().subscribeNext { localOrderPresenter.onPayClicked() }.addTo(uiDisposables)
        }

        requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).apply {
            // The mobile-pay button and the regular order button both call onPayClicked. Only one
            // of them is visible at a time (see showPayButtonInfoInternal), and the presenter
            // picks the action that matches its current OrderButtonState.
            singleClick().subscribeNext { localOrderPresenter.onPayClicked() }.addTo(uiDisposables)
        }

        requireView().findViewById<MaterialButton>(R.id.layout_check_button_order_optional).apply {
            singleClick().subscribeNext { localOrderPresenter.onOptionalClicked() }.addTo(uiDisposables)
        }

        requireView().findViewById<MaterialButton>(R.id.layout_check_button_split_order).apply {
            singleClick().subscribeNext { localOrderPresenter.onSplitOrderClicked() }.addTo(uiDisposables)
        }

        safeSubscribe {
            // textChanges emits the current text as soon as it is subscribed. skip(1) drops that
            // first value, so subscribing does not report a tips change the user never made.
            requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).textChanges()
                    .skip(1)
                    .map { localOrderPresenter.getCustomSum(it.toString()) }
                    .subscribeNext {
                        Timber.tag(TAG).d("Custom tips sum $it")
                        // Position 3 is the custom-sum slot of the tips picker, the same index
                        // handleTipsViewChanges treats as manual entry. Typed sums are reported
                        // under that position.
                        localOrderPresenter.onTipsChanged(3, it)
                    }
        }

        requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).setOnEditorActionListener { v, actionId, event ->
            val innerActionId = actionId and EditorInfo.IME_MASK_ACTION
            if (innerActionId == EditorInfo.IME_ACTION_DONE) {
                localOrderPresenter.onEditorDone()
                true
            } else {
                false
            }
        }

        requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group)
                .onBonusTypeChecked = localOrderPresenter::onBonusTypeSelected

        requireView().findViewById<View>(R.id.layout_check_payment_type_container).setOnClickListener {
            // The filled payment row and its stub open the same card selection. Which one the user
            // sees depends on the PaymentBlockState that showPaymentInfo last rendered.
            runDelayed { localOrderPresenter.onPaymentCardSelected() }
        }

        requireView().findViewById<View>(R.id.layout_check_payment_type_stub).setOnClickListener {
            runDelayed { localOrderPresenter.onPaymentCardSelected() }
        }

        requireView().findViewById<CardView>(R.id.cheque_promocode_card).setOnClickListener {
            runDelayed { localOrderPresenter.onPaymentCancelled() }
        }

        // Toolbar elevation follows the scroll at a quarter of the offset, capped at dp(6). For
        // example, scrollY 20 gives 5 px. At a density of 2 the cap of 12 px is reached from
        // scrollY 48.
        requireView().findViewById<ScrollView>(R.id.content_scroll_view).viewTreeObserver.addOnScrollChangedListener {
            requireView().findViewById<View>(R.id.view_toolbar).elevation =
                    (requireView().findViewById<ScrollView>(R.id.content_scroll_view).scrollY
                            .toFloat() / 4).coerceAtMost(dp(6).toFloat())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hideLoading() {
        // The same UploadingViewGroup is also the root of the delayed transition in
        // showOverallInfo.
        requireView().findViewById<UploadingViewGroup>(R.id.fragment_check_loading).hide()
    }

    override fun showLoading() {
        // The soft keyboard is hidden before the overlay appears, so the custom tips field is not
        // left with an open keyboard while loading is shown.
        KeyboardUtils.hideKeyboard(currentActivity)
        requireView().findViewById<UploadingViewGroup>(R.id.fragment_check_loading).show()
    }

    override fun showErrorWithRetry(message: String) {
    }

    /**
     * The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
     * openPaymentMethodsScreen and dismissPaymentMethodViewInternal rely on the same cast.
     */
    override fun showError(message: String?) {
        (activity as BaseActivity).showErrorMessage(requireActivity(), message.orEmpty())
    }

    override fun showOrganizationInfo(organizationInfo: OrganizationState) {
        requireView().findViewById<TextView>(R.id.organization_name).text = organizationInfo.name
        requireView().findViewById<TextView>(R.id.organization_address).text = organizationInfo.address

        // The logo is loaded as a bitmap into OrganizationLogoTarget together with the
        // check_organization_logo dimension. The same large place placeholder is shown while
        // loading and when the load fails.
        Glide.with(context)
            .load(organizationInfo.logoUrl)
            .asBitmap()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)
            .into(
                OrganizationLogoTarget(
                    requireView().findViewById<ImageView>(R.id.organization_logo),
                    R.dimen.check_organization_logo
                )
            )
    }

    override fun showOrderInfo(orderItems: OrderItemsState) {
        // Only the content lambda does any work here; the second lambda passed to bindIfChanged is
        // empty.
        requireView().findViewById<View>(R.id.layout_check_order_items).bindIfChanged(orderItems, { orderItemsData ->
            requireView().findViewById<RecyclerView>(R.id.order_items_recycler).apply {
                // A new adapter is created with the presenter's getAsMoney as the price formatter.
                // The adapter is replaced as a whole rather than updated in place.
                adapter = OrderItemAdapter(orderItemsData.items, localOrderPresenter::getAsMoney)
                // The separator is added only when the list has no decoration yet. Without this
                // check, every render would add another divider on top of the earlier ones.
                if (itemDecorationCount == 0) addItemDecoration(SeparatorItemDecoration())
                layoutManager = LinearLayoutManager(this@CheckFragment.context)
            }
        }, {})
    }

    override fun showCompleteOrderInfo(isComplete: Boolean, orderPaymentState: OrderPaymentState) {
        // The state label is visible only for a complete order. Its text is still set in both
        // cases.
        if (isComplete) {
            requireView().findViewById<TextView>(R.id.check_order_state_label).show()
        } else {
            requireView().findViewById<TextView>(R.id.check_order_state_label).hide()
        }

        requireView().findViewById<TextView>(R.id.check_order_state_label).setText(
            when (orderPaymentState) {
                OrderPaymentState.NOT_PAID -> R.string.order_not_paid_title
                OrderPaymentState.PARTIALLY_PAID -> R.string.order_partially_paid_title
                OrderPaymentState.PAID -> R.string.order_complete_title
            }
        )

        // The same flag that shows the label also shows the paid overlays, so a completed check is
        // drawn dimmed.
        setSemitransparency(isComplete)
    }

    override fun showOverallInfo(overallData: OverallData) {
        val preOverall = overallData.preOverall

        // The crossed-out amount, overallData.total, is shown only when isTotalAboveSum is true.
        // In that case the reduced pre-overall sum appears next to the original amount.
        if (overallData.isTotalAboveSum()) {
            requireView().findViewById<CrossedTextView>(R.id.check_sum_pre_overall_without_differ).show()
        } else {
            requireView().findViewById<CrossedTextView>(R.id.check_sum_pre_overall_without_differ).hide()
        }

        // The four sum types combine two titles with an optional icon. Total and TotalDiscount
        // hide the icon. TotalWithImage shows the campaigns info icon, and TotalDiscountWithImage
        // shows the discount info icon under the "with sale" title.
        when (preOverall.type) {
            OverallSumType.Total -> {
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).hide()
                requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title).text = getString(R.string.cheque_overall)
            }
            OverallSumType.TotalWithImage -> {
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).show()
                requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title).text = getString(R.string.cheque_overall)
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).setImageResource(R.drawable.ic_applied_campaigns_info)
            }
            OverallSumType.TotalDiscount -> {
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).hide()
                requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title).text = getString(R.string.cheque_overall_with_sale)
            }
            OverallSumType.TotalDiscountWithImage -> {
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).show()
                requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title).text = getString(R.string.cheque_overall_with_sale)
                requireView().findViewById<ImageView>(R.id.check_sum_pre_overall_icon).setImageResource(R.drawable.ic_applied_campaigns_discount_info)
            }
        }

        requireView().findViewById<CrossedTextView>(R.id.check_sum_pre_overall_without_differ).text = overallData.total

        requireView().findViewById<TextView>(R.id.check_sum_pre_overall).text = preOverall.sum

        // When params are present, the row is tinted and opens the applied-campaigns details
        // through the presenter. Otherwise the text goes back to black and the click listener is
        // removed, so a listener left from an earlier render with params cannot fire.
        if (preOverall.params != null) {
            requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title)
                .setTextColor(ContextCompat.getColor(currentContext, R.color.check_sum_pre_overall_text))
            requireView().findViewById<TextView>(R.id.check_sum_pre_overall)
                .setTextColor(ContextCompat.getColor(currentContext, R.color.check_sum_pre_overall_text))

            requireView().findViewById<ConstraintLayout>(R.id.pre_overall_container).setOnClickListener {
                localOrderPresenter.onOverallInfoClicked(
                    preOverall.params!!,
                    preOverall.type
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.check_sum_pre_overall_title)
                .setTextColor(ContextCompat.getColor(currentContext, R.color.black))
            requireView().findViewById<TextView>(R.id.check_sum_pre_overall)
                .setTextColor(ContextCompat.getColor(currentContext, R.color.black))

            requireView().findViewById<ConstraintLayout>(R.id.pre_overall_container).setOnClickListener(null)
        }

        requireView().findViewById<TextView>(R.id.check_sum_overall).text = overallData.overall.sum

        requireView().findViewById<TextView>(R.id.overall_earned).text = overallData.overall.earned

        // The delayed transition animates the layout changes made below, within this same pass. It
        // runs only while the fragment is resumed and a discount applies. The bonuses list is
        // excluded, so its children are not animated.
        if (isResumed && overallData.isDiscountApplied) {
            TransitionManager.beginDelayedTransition(requireView().findViewById<UploadingViewGroup>(R.id.fragment_check_loading), AutoTransition().apply {
                interpolator = FastOutSlowInInterpolator()
                excludeChildren(requireView().findViewById<RecyclerView>(R.id.check_bonuses_group_list), true)
            })
        }

        val bonuses = overallData.bonuses

        // Hidden hides the bonus block and sets the group's margins to zero. Earned hides the
        // crossed-out minus text and renders the earned value. Spent renders the spent amount. Any
        // other state leaves the bonus views as the last render set them.
        if (bonuses == BonusesState.Hidden) {
            requireView().findViewById<BlurrableLayout>(R.id.check_bonuses_group_parent_layout).hide()

            (requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group).layoutParams as LinearLayout.LayoutParams)
                .setMargins(0, 0, 0, 0)
        } else if (bonuses is BonusesState.Earned) {
            requireView().findViewById<CrossedTextView>(R.id.check_sum_overall_minus_bonuses).hide()
            requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group).show()

            requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group)
                .render(BonusesGroupMapper.asBonusState(bonuses.value))

            requireView().findViewById<TextView>(R.id.check_bonus_to_earn).text =
                getBonusToEarnAmount(overallData.isEarnable, bonuses.bonusToEarn)
        } else if (bonuses is BonusesState.Spent) {
            requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group).show()

            requireView().findViewById<CheckBonusesGroupView>(R.id.check_bonuses_group)
                .render(BonusesGroupMapper.asBonusState(bonuses.amount, bonuses.type, bonuses.kind))

            // For spent bonuses, the overall sum set above is replaced with bonuses.total, and
            // bonuses.minus fills the crossed-out text next to it.
            requireView().findViewById<TextView>(R.id.check_sum_overall).text = bonuses.total
            requireView().findViewById<CrossedTextView>(R.id.check_sum_overall_minus_bonuses).bindIfChanged(bonuses.minus, {
                requireView().findViewById<CrossedTextView>(R.id.check_sum_overall_minus_bonuses).text = it
            })

            requireView().findViewById<TextView>(R.id.check_bonus_to_earn).text =
                getBonusToEarnAmount(overallData.isEarnable, bonuses.bonusToEarn)
        }

        requireView().findViewById<BlurrableLayout>(R.id.check_earnable_bonuses_parent).apply {
            show()

            // isEarnable is checked first. An earnable order shows the block without blur. An
            // order that is not earnable but has isUnavailable shows the reason text under a blur.
            // Otherwise the block is hidden completely, even though show() was called at the
            // start.
            if (overallData.isEarnable) {
                requireView().findViewById<TextView>(R.id.check_earnable_bonuses_unavailable_reason).hide()

                hideBlur()
            } else if (overallData.isUnavailable) {
                requireView().findViewById<TextView>(R.id.check_earnable_bonuses_unavailable_reason).show()

                showBlur()
            } else {
                hideBlur()
                requireView().findViewById<BlurrableLayout>(R.id.check_earnable_bonuses_parent).hide()
            }
        }

        requireView().findViewById<View>(R.id.layout_check_spasibo_na).setVisible(overallData.isSpasiboNa)
    }

    /**
     * For an earnable order, the amount is formatted in the current currency, or null is returned
     * when no amount is given. Otherwise zero is formatted. For example, isEarned false with
     * amount 150 still gives the formatted value of 0.
     */
    private fun getBonusToEarnAmount(isEarned: Boolean, amount: Int?): String? = if (isEarned) {
        amount?.let { formatPrice(it, getCurrentCurrency()) }
    } else {
        formatPrice(0, getCurrentCurrency())
    }

    override fun showTipsAlert(tipsLimits: TipsLimits) {
        // Focus is cleared from the custom sum before the range dialog opens. Closing the dialog
        // reaches onCloseTipsRangeDialogClicked, which hides the keyboard for this field.
        requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).clearFocus()
        showDialog(TipsRangeDialog.newInstance(tipsLimits), "TipsRangeDialog")
    }

    override fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData) {
        // The host must be both a BaseActivity and an AppCompatActivity. The chosen
        // PaymentTypeData goes to onPaymentTypeDataSelected, and the sheet is later removed
        // through dismissPaymentMethodView on the same activity.
        val baseScreen = activity as BaseActivity
        val paymentVariantsView = PaymentMethodsView(
            activity as AppCompatActivity,
            paymentMethodsData
        ) { localOrderPresenter.onPaymentTypeDataSelected(it) }

        // The view gets the fragment's mvpDelegate together with this class's TAG.
        paymentVariantsView.restoreDelegate(mvpDelegate, TAG)

        baseScreen.showBottomView(paymentVariantsView)
    }

    override fun openChangePaymentCardDialog(
        oldPaymentTypeData: PaymentTypeData,
        newPaymentTypeData: PaymentTypeData
    ) {
        childFragmentManager.let { manager ->
            if (manager.findFragmentByTag("CardChangeDialog") == null) {
                CardChangeDialog.newInstance(oldPaymentTypeData, newPaymentTypeData)
                    .show(manager, "CardChangeDialog")
            }
        }
    }

    override fun showErrorDialog(message: String) {
        runDelayed {
            // The tag check runs inside the deferred block, so it sees the dialogs present when
            // the block runs, not when the method was called. A retry from the dialog reaches
            // onErrorClick and then onErrorRetry.
            if (isDialogShown(tag = ErrorDialog.TAG)) return@runDelayed

            val title = getString(R.string.check_in_dialog_error_title)
            val okText = getString(R.string.check_in_dialog_error_ok)
            showDialog(ErrorDialog.newInstance(title, message, okText), ErrorDialog.TAG, true)
        }
    }

    override fun showPayButtonInfo(buttonState: OrderButtonState) {
        // Button texts are applied after a short delay.
        view?.postDelayed({
            showPayButtonInfoInternal(buttonState)
        }, 100)
    }

    private fun showPayButtonInfoInternal(buttonState: OrderButtonState) {
        // Only PayGPay and PayTipsGPay show the mobile-pay button, each with its own text, and
        // both hide the order button. Every other state shows the order button and hides the
        // mobile-pay button with its text cleared.
        val isGooglePay = buttonState is OrderButtonState.MobilePayment.PayGPay

        if (isGooglePay) {
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).text =
                currentContext.getString(R.string.check_google_payment_has_confirmation_button_text)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).setVisible(true)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_order).setVisible(false)
        } else if (buttonState is OrderButtonState.Tips.PayTipsGPay) {
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).text =
                currentContext.getString(R.string.check_paytips_button_text)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).setVisible(true)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_order).setVisible(false)
        } else {
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_order).setVisible(true)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).setVisible(false)
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_google_pay).text = ""
        }

        // The when covers every OrderButtonState subtype handled here. The mobile-pay states get
        // an empty text because the order button is hidden for them. Continue and PayCash share
        // the cash text.
        requireView().findViewById<MaterialButton>(R.id.layout_check_button_order).text = when (buttonState) {
            is OrderButtonState.MobilePayment.PayCard -> currentContext.getString(
                if (buttonState.needConfirmation) {
                    R.string.check_card_has_confirmation_button_text
                } else {
                    R.string.check_card_no_confirmation_button_text
                },
                localOrderPresenter.getAsMoney(buttonState.sum, buttonState.currency)
            )
            is OrderButtonState.MobilePayment.PayBonuses -> currentContext.getString(R.string.check_bonus_button_text)
            is OrderButtonState.MobilePayment.PayGPay, is OrderButtonState.Tips.PayTipsGPay -> ""
            is OrderButtonState.Continue -> currentContext.getString(R.string.check_cash_button_text)
            is OrderButtonState.PayCash -> currentContext.getString(R.string.check_cash_button_text)
            is OrderButtonState.Tips.DontPayTips -> currentContext.getString(R.string.check_forward_button_text)
            is OrderButtonState.Tips.PayTipsCard -> currentContext.getString(R.string.check_paytips_button_text)
            is OrderButtonState.LinkCard -> currentContext.getString(R.string.check_linkcard_button_text)
        }
    }

    override fun showOrderOptionalButtonInfo(buttonState: OrderOptionalButtonState) {
        // Skip is the only state that shows the optional button, and its click goes to
        // onOptionalClicked.
        if (buttonState is OrderOptionalButtonState.Skip) {
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_order_optional).apply {
                text = currentContext.getString(R.string.check_optional_skip_button_text)
                show()
            }
        } else {
            requireView().findViewById<MaterialButton>(R.id.layout_check_button_order_optional).hide()
        }
    }

    override fun showTipsInfo(tipsData: TipsData) {
        val state = tipsData.state

        // Available makes the views visible, installs the picker listener and removes the blur.
        // Unavailable makes the views visible and shows the reason from the state.id string
        // resource under a blur, without installing a listener. Gone hides the whole tips layout.
        when (state) {
            TipsViewState.Available -> {
                setTipsViewsVisible(tipsData)
                handleTipsViewChanges(tipsData)

                requireView().findViewById<BlurrableLayout>(R.id.check_tips_blurrable_layout).hideBlur()
            }
            is TipsViewState.Unavailable -> {
                setTipsViewsVisible(tipsData)

                requireView().findViewById<TextView>(R.id.tips_unavailable_reason).text = getString(state.id)

                requireView().findViewById<BlurrableLayout>(R.id.check_tips_blurrable_layout).showBlur()
            }
            TipsViewState.Gone -> {
                requireView().findViewById<View>(R.id.layout_check_tips).hide()
            }
        }
    }

    private fun handleTipsViewChanges(tipsData: TipsData) {
        // The listener captures tipsData from this call, so picking a position uses the variants
        // from the latest Available render.
        requireView().findViewById<TipsPickerView>(R.id.layout_check_tips_picker).setOnPositionChangedListener {
            val tipsEditText = requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum)
            // Position 3 is manual entry. The field is shown and the presenter immediately gets
            // the sum currently typed in it, followed by onTipsConfirmed.
            if (it == 3) {
                tipsEditText.show()
                KeyboardUtils.hideKeyboard(tipsEditText)

                @Suppress("RemoveRedundantCallsOfConversionMethods")
                localOrderPresenter.getCustomSum(tipsEditText.text.toString()).let { customSum ->
                    localOrderPresenter.onTipsChanged(it, customSum)
                    localOrderPresenter.onTipsConfirmed()
                }
            } else {
                tipsEditText.hide()
                KeyboardUtils.hideKeyboard(currentActivity)

                @Suppress("UNCHECKED_CAST")
                val tipsVariant = tipsData.tips[it] as TipsVariant
                // A preset reports both its sum and its percentage of the order sum to the
                // presenter.
                localOrderPresenter.onTipsChanged(it, tipsVariant.tipsSum)
                localOrderPresenter.onTipsPercentSelected(tipsVariant.percentageOfOrderSum)
            }
        }
    }

    private fun setTipsViewsVisible(tipsData: TipsData) {
        requireView().findViewById<View>(R.id.layout_check_tips).show()

        requireView().findViewById<TextView>(R.id.layout_check_tips_waiter_name).bindIfChanged(tipsData.waiterName, {
            requireView().findViewById<TextView>(R.id.layout_check_tips_waiter_name).text = it
        })

        // The picker's initial position can only be set after a layout pass, so it is applied on
        // the next global layout. The listener then removes itself, which makes it run once for
        // each call of this method.
        view?.let { fragmentView ->
            fragmentView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<TipsPickerView>(R.id.layout_check_tips_picker)
                        .setInitPosition(tipsData.retryLimit())

                    fragmentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // The custom sum field is visible exactly when retryLimit() gives 3, the manual-entry
        // position.
        requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).setVisible(
            tipsData.retryLimit() == 3
        )

        val textViewsArray = requireView().findViewById<TipsPickerView>(R.id.layout_check_tips_picker).tipsTextViewsArray

        val labels = localOrderPresenter.buildTipsLabels(
            textViewsArray.size,
            tipsData,
            getString(R.string.check_tips_enter_hint)
        )

        // Text views beyond the number of tips are hidden, and then the last view is shown again
        // as the manual-entry slot. With 5 views and 3 tips, views 3 and 4 are hidden and view 4
        // comes back. The last() call needs at least one text view.
        textViewsArray.drop(tipsData.tips.size).forEach {
            it.hide()
        }

        textViewsArray.last().show()

        // zip stops at the shorter list, so any views without a label keep their previous text.
        textViewsArray.zip(labels).forEach {
            it.first.text = it.second
        }
    }

    private fun setSemitransparency(isTransparent: Boolean) {
        val containers = mutableListOf(
            requireView().findViewById<View>(R.id.layout_check_paid_overlay),
            requireView().findViewById<View>(R.id.layout_check_paid_by_bonuses),
            requireView().findViewById<View>(R.id.check_paid_overlay)
        )

        // All three overlays follow the same flag and are shown together only for a complete
        // order.
        for (container in containers) {
            container.setVisible(isTransparent)
        }
    }

    private fun updateOrderPaymentBlock(text: String?, iconRes: Int? = null) {
        // Content replaces any stub that showPaymentInfo displayed earlier.
        requireView().findViewById<StateViewGroup>(R.id.layout_check_payment_type_state).showContent()

        requireView().findViewById<TextView>(R.id.layout_check_payment_type_name).text = text

        // A null iconRes clears the image, so switching to a limit-only block does not leave the
        // icon of a previous payment method.
        if (iconRes != null) {
            requireView().findViewById<ImageView>(R.id.layout_check_payment_type_icon).setImageResource(iconRes)
        } else {
            requireView().findViewById<ImageView>(R.id.layout_check_payment_type_icon).setImageDrawable(null)
        }
    }

    override fun showPaymentInfo(paymentInfo: PaymentInfo) {
        val cardView = requireView().findViewById<View>(R.id.layout_check_payment_type)
        // When isVisible is false, the card is hidden and its state, blur and text are left as
        // they were.
        if (paymentInfo.isVisible) {
            cardView.show()
            val paymentViewLayout = requireView().findViewById<View>(R.id.layout_check_payment_type) as BlurrableLayout
            if (paymentInfo.isBlurred) paymentViewLayout.showBlur() else paymentViewLayout.hideBlur()

            when (val state = paymentInfo.state) {
                PaymentBlockState.Stub -> requireView().findViewById<StateViewGroup>(R.id.layout_check_payment_type_state).showStub()
                is PaymentBlockState.Content -> {
                    updateOrderPaymentBlock(state.text, state.imageRes)
                }
                is PaymentBlockState.Limit -> {
                    updateOrderPaymentBlock(state.sum)
                }
            }.smartCast
        } else {
            cardView.hide()
        }
    }

    override fun showMyPromocodes(
        campaigns: List<FeedCampaignAdapterItem>,
        promocodeButtonState: PromocodeButtonState
    ) {
    }

    override fun showToolbarCloseButton(isBack: Boolean) {
        requireView().findViewById<RippleImageView>(R.id.view_toolbar_left_icon).apply {
            // The same toolbar icon shows back or close artwork, and it is made visible in both
            // cases.
            setImageResource(
                    when (isBack) {
                        true -> R.drawable.ic_back_black
                        false -> R.drawable.ic_close_black
                    }
            )
            show()
        }
    }

    override fun showPromocodeButtonInfo(promocodeButtonState: PromocodeButtonState) {
        // The title and the card always share visibility, so the promocode section appears or
        // disappears as a whole.
        requireView().findViewById<TextView>(R.id.cheque_promocode_title).setVisible(promocodeButtonState.isAvailable)
        requireView().findViewById<CardView>(R.id.cheque_promocode_card).setVisible(promocodeButtonState.isAvailable)
    }

    override fun showConfirmPaymentDialog(orderSum: String) {
        runDelayed {
            // The tag check stops repeated requests from stacking dialogs. Confirming reaches
            // onConfirmPaymentClicked, which calls onConfirmPayment, the same call the limit
            // dialog makes.
            if (isDialogShown(tag = ConfirmSwitchToPaymentDialog.TAG)) return@runDelayed;

            showDialog(ConfirmSwitchToPaymentDialog.newInstance(orderSum), ConfirmSwitchToPaymentDialog.TAG, true)
        }
    }

    override fun showPaymentLimitDialog(limitSum: String) {
        runDelayed {
            // The limit dialog is keyed by a literal tag. Its confirmation goes through
            // onConfirmPaymentLimitClicked to the same onConfirmPayment.
            if (isDialogShown(tag = "PaymentLimitDialog")) return@runDelayed;

            showDialog(PaymentLimitDialog.newInstance(limitSum), "PaymentLimitDialog", true)
        }
    }

    override fun showConfirmExitDialog() {
        runDelayed {
            // The quit dialog is keyed by a literal tag, and its exit button reaches
            // onExitOrderClicked.
            if (isDialogShown(tag = "QuitPaymentDialog")) return@runDelayed;

            showDialog(QuitPaymentDialog.create(), "QuitPaymentDialog", true)
        }
    }

    override fun openOrderAppliedCampaignsPopUp(params: OrderAppliedCampaignsParams) {
        startActivity(OrderAppliedCampaignsActivity.newIntent(requireContext(), params))
    }

    override fun startGooglePayment(params: GooglePayParams) {
        // The result comes back to onActivityResult with this request code, and the presenter
        // interprets it.
        startActivityForResult(
            GooglePayPaymentActivity.getIntent(requireContext(), params),
            1071
        )
    }

    override fun showSplitHint() {
        requireView().findViewById<ConstraintLayout>(R.id.split_hint_container).show()
        // The container is made visible before the 250 ms fade, so the fade has a visible view to
        // animate.
        fade(requireView().findViewById<ConstraintLayout>(R.id.split_hint_container), true, 250L)
    }

    override fun showSplitOrderButton(isVisible: Boolean) {
        // A transition runs only when the button is being hidden, so its disappearance and the
        // resulting reflow animate while showing happens at once.
        if (!isVisible) {
            TransitionManager.beginDelayedTransition(requireView().findViewById<ScrollView>(R.id.content_scroll_view))
        }
        requireView().findViewById<MaterialButton>(R.id.layout_check_button_split_order).setVisible(isVisible)
    }

    override fun switchToSpasiboHintScreen() {
        // This sheet goes to currentFragmentManager, while the link card sheet uses
        // childFragmentManager.
        SpasiboHintBottomSheetDialogFragment.newInstance()
            .show(currentFragmentManager, "SpasiboHintBottomSheetDialogFragment")
    }

    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(currentContext, params))
        // Finishing the host activity removes the check screen, so going back from the split
        // screen does not return here.
        currentActivity.finish()
    }

    override fun switchToLinkCardScreen(isLinkCard: Boolean) {
        switchToBindCardScreen()
    }

    override fun switchToPaymentResultScreen(params: PaymentResultParams) {
        startActivity(Router.getPaymentResultIntent(currentContext, params))
        // RESULT_OK is set on the host before it finishes, so the activity that opened the check
        // receives a success result.
        currentActivity.setResult(Activity.RESULT_OK)
        currentActivity.finish()
    }

    override fun switchToBindCardScreen() {
        // The presenter is told before the bind card screen starts. Its result is then routed back
        // through onActivityResult.
        localOrderPresenter.onBindCardRequested()

        startActivityForResult(
            BindCardActivity.createIntent(
                currentContext,
                "profile",
                params.organizationId
            ), 2
        )
    }

    override fun switchToLinkCardHintScreen(
        isLinkCard: Boolean,
        organizationId: String,
        organizationName: String,
        checkContext: CheckContext
    ) {
        // The sheet lives in the child fragment manager. This class implements its ButtonListener
        // through linkCardClicked and skipLinkCardClicked.
        LinkCardBottomSheetDialogFragment.newInstance()
            .show(
                childFragmentManager,
                "LinkCardBottomSheetDialogFragment"
            )
    }

    override fun switchToValidateCodeScreen(params: ValidateCodeParams) {
        startActivityForResult(ValidateCodeActivity.getIntent(requireContext(), params), 1049)
    }

    override fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        orderId: String,
        placeId: String
    ) {
        startActivityForResult(
            EnterPromocodeActivity.getIntent(requireContext(), placeInfo, placeId, null, orderId),
            123
        )
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        // do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, then every request code and result is passed on unfiltered. The
        // presenter tells the screens apart by code.
        super.onActivityResult(requestCode, resultCode, data)
        localOrderPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun linkCardClicked() {
        localOrderPresenter.onLinkCardClicked()
    }

    override fun skipLinkCardClicked() {
        localOrderPresenter.skipLinkCard()
    }

    override fun onEditTextLoseFocus(event: MotionEvent): Boolean {
        // Both rectangles are in screen coordinates, the same space as the event's raw coordinates
        // they are compared with.
        val tipsGroupRectF = Rect()
            .apply { requireView().findViewById<TipsPickerView>(R.id.layout_check_tips_picker).getGlobalVisibleRect(this) }
        val closeButtonRectF = Rect()
            .apply { requireView().findViewById<RippleImageView>(R.id.view_toolbar_left_icon).getGlobalVisibleRect(this) }

        // A touch on the toolbar icon is treated as back and consumed by returning true. It is
        // checked before the tips area.
        if (closeButtonRectF.contains(event.rawX.toInt(), event.rawY.toInt())) {
            localOrderPresenter.onBackPressed()
            return true
        }

        // A touch outside the tips picker commits the custom sum only when the field holds
        // non-blank text. An empty field is left alone.
        if (!tipsGroupRectF.contains(event.rawX.toInt(), event.rawY.toInt())) {
            if (requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).text?.isNotBlank() == true) {
                localOrderPresenter.onEditorDone()
            }
        }

        // Returning false lets the touch continue to its target after the focus handling.
        return false
    }

    override fun onBackPressed() {
        localOrderPresenter.onBackPressed()
    }

    override fun onErrorClick() {
        localOrderPresenter.onErrorRetry()
    }

    override fun onConfirmPaymentClicked() {
        localOrderPresenter.onConfirmPayment()
    }

    override fun onConfirmPaymentLimitClicked() {
        localOrderPresenter.onConfirmPayment()
    }

    override fun dismissPaymentMethodView() {
        dismissPaymentMethodViewInternal()
    }

    override fun onSuccessTipsCheck() {
        KeyboardUtils.hideKeyboard(currentActivity)
        requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum).clearFocus()
    }

    override fun onCloseTipsRangeDialogClicked() {
        KeyboardUtils.hideKeyboard(requireView().findViewById<FocusableEditText>(R.id.layout_check_tips_custom_sum))
    }

    override fun close(animated: Boolean) {
        (activity as? CloseListener)?.close(animated)
    }

    override fun onCardChangeConfirmed() {
        localOrderPresenter.onCardChangeConfirmed()
    }

    override fun onExitOrderClicked() {
        localOrderPresenter.onExitOrder()
    }

    private fun dismissPaymentMethodViewInternal() {
        (activity as BaseActivity).dismissBottomView()
    }

    @ProvidePresenter
    fun provideCheckPresenter() = CheckPresenter(params)

    companion object {

        // This TAG is used for log lines and for the delegate handed to PaymentMethodsView.
        const val TAG = "CheckFragment"

        private const val KEY_BUNDLE_PARAMS = "CheckFragment.params"

        // The params are stored with putSerializable in a bundle sized for one entry, so
        // CheckParams has to be Serializable for this call to compile.
        fun newInstance(
            params: CheckParams
        ) = CheckFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable(KEY_BUNDLE_PARAMS, params)
            }
        }
    }
}
