package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.TipsInfo
import com.redmadrobot.plazius.model.app.WalletPayment
import java.io.Serializable

/**
 * Описывает текущее состояние чаевых.
 *
 * @param tipsViewState описывает состояние всего блока с чаевыми
 * @param subtitle сабтайтл блока
 * @param tipsInfo данные о заранее заданных чаевых
 * @param selectedTipsData данные о выбранных пользователем чаевых
 * @param walletPaymentList список способов оплаты
 * @param tipsSum сумма чаевых
 * @param currency валюта чаевых
 */
data class TipsState(
    val tipsViewState: TipsViewState,
    val subtitle: String?,
    val tipsInfo: TipsInfo,
    val selectedTipsData: SelectedTipsData,
    val walletPaymentList: List<WalletPayment>,
    val tipsSum: Int,
    val currency: CurrencyInfo,
    val manual: Boolean?,
    val percentage: Int?
) : Serializable{

    /**
     * Three predefined variants take positions 0 to 2, so the custom-sum view sits at 3, also the
     * largest selectable index.
     */
    companion object {

        /** Индекс варианта с произвольными чаевыми */
        const val CUSTOM_VARIANT_INDEX = -1

        /** Максимальное значения индекса выбранных чаевых */
        const val MAX_INDEX = 3

        /** Максимальное количество стандартных значений на выбор для чаевых */
        const val MAX_PREDEFINED_TIP_VARIANTS_COUNT = 3

        /** Позиция вью с произвольной суммой чаевых */
        const val CUSTOM_SUM_POSITION = 3

    }

    /**
     * Predefined means zero tips only at position 0, Custom only when its sum is exactly 0. Having
     * no else, this when must cover every SelectedTipsData subtype.
     */
    fun zeroTipsSelected(): Boolean =
        when (selectedTipsData) {
            is SelectedTipsData.Predefined -> selectedTipsData.position == 0
            is SelectedTipsData.Custom -> selectedTipsData.sum == 0
        }

}
