package bonusgroup

import checkitems.CheckBonusesTypeItem
import checkitems.NoBonusesTypeItem
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import mode.CheckBonusesMode
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/**
 * Turns the bonuses block of the bill into what the bonus group view of the check shows.
 */
object BonusesGroupMapper {

    /**
     * Nothing is spent: the "keep my bonuses" choice is the selected one and earns [value].
     */
    fun asBonusState(value: Int): CheckBonusesMode =
        CheckBonusesMode.Loaded(listOf(NoBonusesTypeItem(isSelected = true, count = value)))

    /**
     * [amount] bonuses of the payment type named [type] are spent, counted as [kind]. The bonus
     * choice is selected unless the order is paid in money only.
     */
    fun asBonusState(amount: Int, type: String, kind: BonusesCalculationType): CheckBonusesMode {
        val typeCode = PaymentTypeCode.values().firstOrNull { it.name == type } ?: PaymentTypeCode.UNKNOWN
        val isSpent = kind != BonusesCalculationType.ROUBLES
        val logoRes = if (typeCode == PaymentTypeCode.SPASIBO_BONUS) R.drawable.ic_spasibo else R.drawable.ic_bonus
        val limit = PaymentLimit(
            paymentTypeCode = typeCode,
            name = type,
            state = PaymentLimitState.AVAILABLE,
            stateReason = null,
            imageUrl = null,
            maxLimit = amount,
            minLimit = 0
        )
        return CheckBonusesMode.Loaded(
            listOf(
                NoBonusesTypeItem(isSelected = !isSpent),
                CheckBonusesTypeItem(limit, amount, isSpent, logoRes, logoRes)
            )
        )
    }
}
