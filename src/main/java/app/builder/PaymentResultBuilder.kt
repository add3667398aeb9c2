package app.builder

import app.checkout.OrderInfo2
import app.checkout.PaymentResultCheckInfo
import app.checkout.PaymentResultScreenData
import app.checkout.PaymentStatus
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.ty_page.GiftData
import com.redmadrobot.plazius.model.ui_data.ty_page.StampData
import config.AppConfigManager

/**
 * Builds the rows of the receipt (payment result) screen from its data: [build] takes the names of
 * the sections to show and returns their rows in the screen's fixed order. A section with nothing
 * to show (no gifts, no stamps, no phone) gives no row.
 */
class PaymentResultBuilder(private val appConfigManager: AppConfigManager) {

    private var info: PaymentResultScreenData? = null

    fun withInfo(info: PaymentResultScreenData): PaymentResultBuilder = apply { this.info = info }

    /** Throws when [withInfo] was not called: there is nothing to build the rows from. */
    fun build(sections: Set<String>): List<DisplayableItem> {
        val info = checkNotNull(info) { "PaymentResultBuilder: withInfo must be called before build" }
        return SECTION_ORDER.filter { it in sections }.mapNotNull { section -> buildSection(section, info) }
    }

    private fun buildSection(section: String, info: PaymentResultScreenData): DisplayableItem? = when (section) {
        HEAD_SECTION -> PaymentResultItem.Header(info.paymentStatus, appConfigManager.showConfettiAnimation())
        INFO_SECTION -> PaymentResultItem.Summary(info.overallItems)
        GIFTS_SECTION -> info.gifts?.takeIf { it.isNotEmpty() }?.let { PaymentResultItem.Gifts(it) }
        STAMPS_SECTION -> info.stamps?.takeIf { it.isNotEmpty() }?.let { PaymentResultItem.Stamps(it) }
        FEEDBACK_SECTION -> PaymentResultItem.Feedback
        COLLAPSE_SECTION -> PaymentResultItem.ExpandableGroup(expanded = true)
        EXPAND_SECTION -> PaymentResultItem.ExpandableGroup(expanded = false)
        COSTS_SECTION -> PaymentResultItem.Costs(info.paymentItems)
        HISTORY_SECTION -> PaymentResultItem.OrderHistory(info.orderInfo, info.phoneInfo?.phone)
        else -> null
    }

    companion object {
        private const val HEAD_SECTION = "HEAD_SECTION"
        private const val INFO_SECTION = "OVERALL_AND_BONUS_INCOME_SECTION"
        private const val GIFTS_SECTION = "GIFTS_SECTION"
        private const val STAMPS_SECTION = "STAMPS_SECTION"
        private const val FEEDBACK_SECTION = "REVIEW_SECTION"
        private const val COSTS_SECTION = "COSTS_SECTION"
        private const val EXPAND_SECTION = "EXPANDABLE_GROUP_SECTION_EXPAND"
        private const val COLLAPSE_SECTION = "EXPANDABLE_GROUP_SECTION_COLLAPSE"
        private const val HISTORY_SECTION = "ORDER_HISTORY_SECTION"

        /** The order of the sections on the screen; the costs open below the group's toggle. */
        private val SECTION_ORDER = listOf(
            HEAD_SECTION, INFO_SECTION, GIFTS_SECTION, STAMPS_SECTION, FEEDBACK_SECTION, HISTORY_SECTION,
            COLLAPSE_SECTION, EXPAND_SECTION, COSTS_SECTION
        )
    }
}

/** The rows of the receipt screen. */
sealed class PaymentResultItem : DisplayableItem {

    /** The payment status; [showConfetti] when the remote config asks for the animation. */
    data class Header(val status: PaymentStatus, val showConfetti: Boolean) : PaymentResultItem()

    /** The order total, the tips and the bonuses earned. */
    data class Summary(val items: List<PaymentResultCheckInfo.Item>) : PaymentResultItem()

    data class Gifts(val gifts: List<GiftData>) : PaymentResultItem()

    data class Stamps(val stamps: List<StampData>) : PaymentResultItem()

    /** The rating buttons, tags and comment of the visit. */
    object Feedback : PaymentResultItem()

    /** The toggle of the payment details; [expanded] while the costs are shown. */
    data class ExpandableGroup(val expanded: Boolean) : PaymentResultItem()

    /** How the order was paid, one row a way of paying. */
    data class Costs(val items: List<PaymentResultCheckInfo>) : PaymentResultItem()

    /** The link to the order in the history, with the place's phone when it has one. */
    data class OrderHistory(val orderInfo: OrderInfo2, val phone: String?) : PaymentResultItem()
}
