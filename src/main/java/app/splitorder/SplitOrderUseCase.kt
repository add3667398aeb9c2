/*
 * Turns split-order parameters into a result for paying a sub-order. If the sub-order id is
 * missing, the code first polls joinSplitOrder for it. It then polls the order's extra info until
 * the status is PAYMENT and loads payment data by checking in to the sub-order's table. The loaded
 * elements are wrapped as SplitOrderResult.Item, and errors are mapped by handleError into a
 * CardItem carrying a message.
 */
package app.splitorder

import analytics.EventDurationTracker
import logging.Logger
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import app.repository2.OrderPaymentRepository
import app.repository2.SplitOrderRepository
import resources.ResourceManager
import app.rx.flatMapOrResume
import app.rx.ioToMainSingle
import app.rx.mapSingle
import ru.evnovel.client.R.string as AppStrings
import app.validation.CheckParams
import app.visits.DisposableScope
import splitorder.SplitOrderParams
import splitparams.SubOrderParams
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import io.reactivex.Single
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage

class SplitOrderUseCase(
  private val repository: SplitOrderRepository,
  private val paymentRepository: OrderPaymentRepository,
  private val resourceManager: ResourceManager,
  private val eventDurationTracker: EventDurationTracker,
  private val crashReporter: CrashReporter
) : DisposableScope() {

  /**
   * The path depends on whether params already carry a sub-order id: with one it prepares payment
   * directly, without one it polls for the id first; both steps are replaceable function
   * parameters.
   */
  fun payForSplitOrder(
    params: SubOrderParams,
    prepareSubOrderToPay: (String, SubOrderParams) -> Single<SplitOrderResult> = this::prepareSubOrderToPay,
    getSubOrderIdAndPrepareToPay: (SubOrderParams) -> Single<SplitOrderResult> = this::getSubOrderIdAndPrepareToPay
  ): Single<SplitOrderResult> {
    val subOrderId = params.subOrderId
    return subOrderId?.let { s ->
      prepareSubOrderToPay(s, params)
    } ?: getSubOrderIdAndPrepareToPay(params)
  }

  internal fun checkSubOrderUpdated(subOrderId: String): Single<OrderElements> {
    return loadPaymentDataWhenPaid(subOrderId)
  }

  /**
   *  дождаться появления статуса PAYMENT,
   * после чего загрузить данные для оплаты заказа
   */
  fun loadPaymentDataWhenPaid(
    subOrderId: String,
    loadPaymentData: (String) -> Single<OrderElements> = this::loadPaymentData
  ): Single<OrderElements> {
    // The request is re-subscribed two seconds after each completion, with at most 15 responses,
    // so about 28 seconds of delays in all; if none has status PAYMENT, firstOrError fails with
    // NoSuchElementException.
    return paymentRepository.getExtraInfo(subOrderId).toFlowable()
      .repeatWhen { it.delay(2L, TimeUnit.SECONDS) }
      .take(15)
      .filter { orderModel -> orderModel.orderStatus == OrderStatus.PAYMENT }
      .firstOrError()
      .flatMap {
        // Payment data is loaded once, after the first PAYMENT response.
        loadPaymentData(subOrderId)
      }
  }

  /**
   * With a sub-order id the action updates that existing sub-order; without one it splits the
   * order at params.link using table check-in, with no separate check-in step.
   */
  fun createPaymentAction(
    subOrderId: String?,
    params: SubOrderParams
  ): PaymentAction {
    return if (subOrderId != null) {
      PaymentAction.OrderUpdating(
        OrderUpdatingParams(
          orderId = subOrderId,
          visitId = null,
          isCheckedIn = false,
          isSubOrder = true,
          organization = params.checkInInfo
        )
      )
    } else {
      PaymentAction.SplitOrder(
        SplitOrderParams(
          orderId = params.link,
          visitId = null,
          checkInType = CheckInType.TABLE,
          isNeedCheckIn = false,
          checkInParams = params.paymentParams,
          checkInPlaceInfo = params.checkInInfo
        )
      )
    }
  }

  /**
   * Дождаться появления идентификатора субзаказа.
   */
  fun pollSubOrderId(orderId: String): Single<String> {
    // This uses the same polling as loadPaymentDataWhenPaid with a one-second delay: up to 15
    // responses, the first with a non-null subOrderId wins, otherwise NoSuchElementException.
    return repository.joinSplitOrder(orderId).toFlowable()
      .repeatWhen { it.delay(1L, TimeUnit.SECONDS) }
      .take(15)
      .filter { it.subOrderId != null }
      .firstOrError()
      .map { it.subOrderId!! }
  }

  internal fun prepareSubOrderToPay(
    subOrderId: String,
    params: SubOrderParams
  ): Single<SplitOrderResult> {

    return payWhenUpdated(
      subOrderId,
      params
    )
  }

  fun payWhenUpdated(
    subOrderId: String,
    params: SubOrderParams,
    checkSubOrderUpdated: (String) -> Single<OrderElements> = this::checkSubOrderUpdated
  ): Single<SplitOrderResult> {

    // The table and organization come from the sub-order id and params, and the error lambda hands
    // failures to handleError.
    return checkSubOrderUpdated(subOrderId).mapSingle(
      { orderResult ->
        val table = Table(subOrderId)
        // The place comes from the split params, not from the loaded order.
        SplitOrderResult.Item(
          CheckParams(
            requestComment = false,
            requestPlan = false,
            orderType = OrderType.REGULAR,
            checkInType = CheckInType.TABLE,
            organizationId = params.checkInInfo.id,
            table = table,
            orderElements = orderResult
          )
        )
      },
      { throwable ->
        handleError(
          throwable,
          params.checkInInfo.id,
          subOrderId
        )
      }
    )
  }

  fun handleError(
    exception: Throwable,
    placeId: String,
    subOrderId: String? = null
  ): SplitOrderResult.CardItem {
    // firstOrError raises NoSuchElementException when polling ends without a match, so it becomes
    // a payment error.
    val throwable = when (exception) {
      is NoSuchElementException -> XException.CustomException.PaymentErrorException()
      else -> exception
    }

    // Each error is logged, tracked with the place id, then turned into a message via
    // getErrorMessage.
    Logger.tag(LOG_TAG).d(throwable)
    eventDurationTracker.trackError(throwable, placeId)
    return SplitOrderResult.CardItem(
      throwable.getErrorMessage(resourceManager, crashReporter, LOG_TAG, AppStrings.SPLIT_ORDER_ERROR),
      subOrderId
    )
  }

  private fun loadPaymentData(subOrderId: String): Single<OrderElements> =
    paymentRepository.checkIn(Table(subOrderId)).ioToMainSingle()

  private fun getSubOrderIdAndPrepareToPay(params: SubOrderParams): Single<SplitOrderResult> {
    // A polling failure gives a CardItem with no sub-order id, since none is known yet.
    return this.pollSubOrderId(params.link).flatMapOrResume(
      onSuccess = { prepareSubOrderToPay(it, params) },
      onError = { Single.just(handleError(it, params.checkInInfo.id)) }
    )
  }

  companion object {
    private const val LOG_TAG = "SplitOrderUseCase"
  }
}
