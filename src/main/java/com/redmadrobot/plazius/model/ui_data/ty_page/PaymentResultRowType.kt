/*
 * Lists the row kinds of a payment result screen, each with a label string and left and right icon
 * ids. An icon id of 0 marks a side with no icon.
 */
package com.redmadrobot.plazius.model.ui_data.ty_page

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.evnovel.client.R.drawable as AppDrawables
import ru.evnovel.client.R.string as AppStrings

enum class PaymentResultRowType(
    @StringRes val stringId: Int,
    @DrawableRes val leftDrawableId: Int,
    @DrawableRes val rightDrawableId: Int
) {
    PAY_CARD(AppStrings.payment_result_pay_card, 0, 0),
    PAY_CASH(AppStrings.payment_result_pay_cash, 0, 0),
    PAID_CASH(AppStrings.payment_result_paid_cash, 0, 0),
    TIPS(AppStrings.payment_result_tips, 0, 0),
    /**
     * Of the rows with a left icon, this one and PAY_SPASIBO_BONUSES, only these two have one.
     */
    GOOGLE_PAY(AppStrings.payment_result_google_pay, AppDrawables.ic_google_pay, 0),
    PAY_EVNOVEL_BONUSES(AppStrings.payment_result_pay_bonuses, 0, AppDrawables.ic_bonus),
    /**
     * Shares the bonuses label with PAY_EVNOVEL_BONUSES; only the icons tell them apart.
     */
    PAY_SPASIBO_BONUSES(AppStrings.payment_result_pay_bonuses, AppDrawables.ic_spasibo, 0),
    /**
     * Uses the same right-hand ic_bonus icon as PAY_EVNOVEL_BONUSES, but with its own label.
     */
    BONUSES_INCOME(AppStrings.payment_result_bonuses_income, 0, AppDrawables.ic_bonus),
    OVERALL(AppStrings.payment_result_overall, 0, 0)
}
