package delegates

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.checkout.PaymentResultCheckInfo
import com.redmadrobot.plazius.model.app.CurrencyInfo
import ru.evnovel.client.R

/**
 * Fills [container] with one receipt row a sum: the label (the row type's text, or the card's
 * title) with its icons, and the sum as [getAsMoney] formats it in the row's currency.
 */
internal fun bindPaymentResultRows(
    container: LinearLayout,
    rows: List<PaymentResultCheckInfo>,
    getAsMoney: (Int, CurrencyInfo) -> String
) {
    container.removeAllViews()
    val inflater = LayoutInflater.from(container.context)
    rows.forEach { row ->
        val view = inflater.inflate(R.layout.item_payment_result_row, container, false)
        val label = view.findViewById<TextView>(R.id.payment_result_row_label)
        when (row) {
            is PaymentResultCheckInfo.Item -> {
                label.setText(row.type.stringId)
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(row.type.leftDrawableId, 0, row.type.rightDrawableId, 0)
            }
            is PaymentResultCheckInfo.CardItem -> {
                label.text = row.cardTitle
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(row.paymentSystem.iconRes, 0, 0, 0)
            }
        }
        view.findViewById<TextView>(R.id.payment_result_row_value).text = getAsMoney(row.sum, row.currency)
        container.addView(view)
    }
}
