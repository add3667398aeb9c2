package app.checkout

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.ui_data.ty_page.CardPaymentSystem
import com.redmadrobot.plazius.model.ui_data.ty_page.PaymentResultRowType

/**
 * One row of the receipt: a sum in a currency, labelled by its row type or by the paying card.
 */
sealed class PaymentResultCheckInfo {

    abstract val sum: Int

    abstract val currency: CurrencyInfo

    /** A row labelled by [type]. */
    data class Item(
        val type: PaymentResultRowType,
        override val sum: Int,
        override val currency: CurrencyInfo
    ) : PaymentResultCheckInfo()

    /** The card payment row, labelled by the card's title and payment system. */
    data class CardItem(
        val cardTitle: String,
        val paymentSystem: CardPaymentSystem,
        override val sum: Int,
        override val currency: CurrencyInfo
    ) : PaymentResultCheckInfo()
}
