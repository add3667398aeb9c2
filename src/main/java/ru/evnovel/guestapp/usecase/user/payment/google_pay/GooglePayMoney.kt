package ru.evnovel.guestapp.usecase.user.payment.google_pay

import com.redmadrobot.plazius.model.app.CurrencyInfo
import java.math.BigDecimal

/**
 * This sum (in the currency's minor units) as Google Pay takes a total price: a decimal string
 * with as many fraction digits as [currency] has (1234 kopecks -> "12.34").
 */
fun Int.asGPayMoney(currency: CurrencyInfo): String {
    val fractionDigits = currency.centsCount.toString().length - 1
    return BigDecimal.valueOf(toLong(), fractionDigits).toPlainString()
}
