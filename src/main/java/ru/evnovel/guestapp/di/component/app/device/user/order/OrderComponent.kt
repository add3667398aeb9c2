/*
 * Declares the order-level Dagger subcomponent that the user graph creates through
 * checkInBuilder(). Its Builder takes six modules. The built graph member-injects the listed
 * presenters and dialogs and exposes two use cases to code outside Dagger. It also parents six
 * further subcomponents, reached through the builder methods at the top. Those children, and every
 * presenter injected here, can read bindings from this graph and from the user and device graphs
 * above it.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order

import app.checkout.OrderPaymentUseCase
import app.visits.ActiveVisitsUseCase
import presenter.CheckPresenter
import app.checkin.CheckInPresenter
import app.checkin.CheckInRpkPresenter2
import app.checkin.TalvoVioInputPresenter
import app.talvovio.InputTalvoVioPresenter
import app.checkin.OrderPresenter
import app.checkin.OrderUpdatingPresenter
import app.checkin.OrderWaitingPresenter
import app.checkin.WriteMessageToWaiterPresenter
import dagger.Subcomponent
import app.di.ActiveOrderModule
import app.di.OrderHintsModule
import app.di.OrganizationModule
import app.di.PaymentModule
import app.di.WaiterModule
import app.di.component.PaymentResultComponent
import app.di.component.PaymentSummaryComponent
import app.di.component.SplitOrderComponent
import app.di.component.WalletComponent
import app.paymentresult.AddEmailPresenter
import app.paymentresult.FeedbackPresenter
import app.paymentresult.OrganizationPromoPresenter
import app.places.SitePresenter
import orderfeedback.OrderFeedbackPresenter
import dialogs.TipsRangeDialog
import cheque.PreChequePresenter
import cheque.SplitPaymentPresenter
import ru.evnovel.guestapp.di.component.app.device.user.WebOrderComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.DeepLinkComponent
import ru.evnovel.guestapp.presentation.presenter.checkin.CheckInRpkPresenter
import ru.evnovel.guestapp.presentation.presenter.main.MainPresenter
import ru.evnovel.guestapp.presentation.presenter.payment.GooglePayPaymentPresenter
import ranks.PlaceRankPresenter
import ranks.RanksAboutPresenter
import ui.rpk.RpkPresenter
import rpk.RpkPresenter2
import activevisit.ActiveVisitPresenter
import table.TablePresenter
import app.di.module.ChooseUserLocationModule

/**
 * This subcomponent carries no scope annotation, so bindings from its own modules are created anew
 * on every request. Instances scoped in the user or device graphs stay shared.
 */
@Subcomponent(
    modules = [
        ActiveOrderModule::class,
        OrderHintsModule::class,
        WaiterModule::class,
        PaymentModule::class,
        ChooseUserLocationModule::class,
        OrganizationModule::class
])
interface OrderComponent {
    /**
     * Each child builder creates a graph that inherits this one's bindings and its ancestors'. The
     * return type, not the method name, decides which child is built.
     */
    fun paymentResultBuilder(): PaymentResultComponent.PaymentResultComponentBuilder
    fun validateCodeBuilder(): PaymentSummaryComponent.PaymentSummaryComponentBuilder
    fun reservationBuilder(): WalletComponent.WalletComponentBuilder
    fun splitOrderBuilder(): SplitOrderComponent.SplitOrderComponentBuilder
    fun deepLinkBuilder(): DeepLinkComponent.Builder
    fun webOrderBuilder(): WebOrderComponent.Builder

    /** The order-level use cases of the old main screen's presenter, which the user graph builds. */
    fun activeVisitsUseCase(): ActiveVisitsUseCase
    /**
     * Provision methods let code that is not injected pull an instance straight from the graph.
     * Whether repeated calls return the same object depends on the scope of the binding where it
     * is declared.
     */
    fun orderPaymentUseCase(): OrderPaymentUseCase

    fun inject(feedbackPresenter: OrderFeedbackPresenter)
    fun inject(contactsSharingPresenter: AddEmailPresenter)
    fun inject(paymentPresenter: OrganizationPromoPresenter)
    fun inject(recommendPresenter: FeedbackPresenter)
    fun inject(addReviewPresenter: RpkPresenter)
    fun inject(addReviewPresenter: RpkPresenter2)
    fun inject(mapEventPresenter: SitePresenter)
    fun inject(presenter: PreChequePresenter)
    fun inject(presenter: SplitPaymentPresenter)
    fun inject(checkInPresenter: CheckInRpkPresenter)
    fun inject(activePartnerPresenter: MainPresenter)
    fun inject(presenter: GooglePayPaymentPresenter)
    fun inject(checkInPresenter: PlaceRankPresenter)
    fun inject(checkInPresenter: RanksAboutPresenter)
    fun inject(updatingPresenter: OrderUpdatingPresenter)
    fun inject(checkInPresenter: OrderPresenter)
    fun inject(alertPresenter: TalvoVioInputPresenter)
    fun inject(inputTalvoVioPresenter: InputTalvoVioPresenter)
    fun inject(checkInPresenter: CheckInPresenter)
    fun inject(orderWaitingPresenter: OrderWaitingPresenter)
    fun inject(checkInRpkPresenter: CheckInRpkPresenter2)
    fun inject(messageToWaiterPresenter: WriteMessageToWaiterPresenter)
    fun inject(activeVisitPresenter: ActiveVisitPresenter)
    fun inject(tablePresenter: TablePresenter)
    fun inject(tipsRangeDialog: TipsRangeDialog)
    fun inject(checkPresenter: CheckPresenter)
    /**
     * Setters bind by parameter type, so orderModule supplies PaymentModule and activeVisitModule
     * supplies OrganizationModule. Any module that needs constructor arguments must be set before
     * build().
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): OrderComponent

        fun activeVisitModule(activeVisitModule: OrganizationModule): Builder
        fun hintsModule(hintsModule: OrderHintsModule): Builder
        fun orderModule(addCardModule: PaymentModule): Builder
        fun chooseUserLocationModule(chooseUserLocationModule: ChooseUserLocationModule): Builder
        fun inputTalvoVioModule(inputTalvoVioModule: ActiveOrderModule): Builder
        fun waiterModule(waiterModule: WaiterModule): Builder
    }

}
