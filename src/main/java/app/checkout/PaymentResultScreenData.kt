package app.checkout

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.ui_data.ty_page.GiftData
import com.redmadrobot.plazius.model.ui_data.ty_page.StampData

/**
 * Everything the receipt screen shows for one order. [gifts] and [stamps] are null while the
 * order is neither paid nor closed; [phoneInfo] is null for orders other than preorders and
 * abonements.
 */
data class PaymentResultScreenData(
    val paymentStatus: PaymentStatus,
    val paymentItems: List<PaymentResultCheckInfo>,
    val overallItems: List<PaymentResultCheckInfo.Item>,
    val gifts: List<GiftData>?,
    val stamps: List<StampData>?,
    val phoneInfo: PhoneInfo?,
    val orderInfo: OrderInfo2
)

/**
 * The status block of the receipt. [title] is set only for a fully paid preorder.
 */
data class PaymentStatus(
    val description: String,
    val title: String?,
    val orderType: OrderType,
    val isPaidAway: Boolean
)

/** The organization's phone for the receipt; null when the organization has none. */
data class PhoneInfo(
    val phone: String?
)

/** The organization and the id of the order the receipt is for. */
data class OrderInfo2(
    val organization: OrganizationInfo,
    val orderId: String
)
