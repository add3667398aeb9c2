package checkitems

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import bonuses.BonusesCountItem
import com.redmadrobot.plazius.model.app.PaymentLimit

/**
 * A bonus type the guest can pay part of the check with: its limit, the amount that would be
 * spent and the logos for the selected and the unselected state.
 */
data class CheckBonusesTypeItem(
    private val bonus: PaymentLimit,
    private val amount: Int,
    override val isSelected: Boolean,
    @DrawableRes private val selectedLogoRes: Int,
    @DrawableRes private val unselectedLogoRes: Int,
    @StringRes override val titleRes: Int = 0
) : BonusesCountItem {

    override val count: Int
        get() = amount

    fun bonus(): PaymentLimit = bonus

    fun amount(): Int = amount

    @DrawableRes
    fun selectedLogoRes(): Int = selectedLogoRes

    @DrawableRes
    fun unselectedLogoRes(): Int = unselectedLogoRes
}
