package app.rx

import java.math.BigDecimal

/**
 * Numbers as the guest reads them: a quantity without a needless fraction ("2", not "2.0"), and a
 * fractional one as it is ("0.5", "1.25").
 */
object NumberUtils {

    fun formatNumber(number: Double): String =
        BigDecimal.valueOf(number).stripTrailingZeros().toPlainString()
}

/** This quantity as [NumberUtils.formatNumber] writes it. */
fun Double.formatQuantity(): String = NumberUtils.formatNumber(this)
