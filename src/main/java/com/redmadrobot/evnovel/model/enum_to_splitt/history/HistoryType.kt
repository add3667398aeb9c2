/*
 * Lists the kinds of history entries that Gson reads from JSON strings, using the string in each
 * SerializedName annotation. The entries cover payments, refunds, bonus accruals, cancellations
 * and resets, rank changes, tips and order closing. Each constant also carries an integer code,
 * from 100 to 121 in declaration order.
 */
package com.redmadrobot.evnovel.model.enum_to_splitt.history

import com.google.gson.annotations.SerializedName

/**
 * Gson matches on the annotation string, not on the constant name or on value. Renaming a constant
 * keeps parsing intact, but changing a string breaks it.
 */
enum class HistoryType(val value: Int) {

    @SerializedName("moneyCardPayment")
    MoneyCardPayment(100),

    @SerializedName("moneySbolPayment")
    MoneySbolPayment(101),

    @SerializedName("moneyCardRefund")
    MoneyCardRefund(102),

    @SerializedName("bonusEvnovelPayment")
    BonusEvnovelPayment(103),

    @SerializedName("bonusSpasiboPayment")
    BonusSpasiboPayment(104),

    @SerializedName("bonusEvnovelRefund")
    BonusEvnovelRefund(105),

    @SerializedName("bonusSpasiboRefund")
    BonusSpasiboRefund(106),

    @SerializedName("tipsPayment")
    TipsPayment(107),

    @SerializedName("changeUpRank")
    ChangeUpRank(108),

    @SerializedName("changeDownRank")
    ChangeDownRank(109),

    @SerializedName("confirmationRank")
    ConfirmationRank(110),

    @SerializedName("bonusEvnovelAccrual")
    BonusEvnovelAccrual(111),

    @SerializedName("bonusSpasiboAccrual")
    BonusSpasiboAccrual(112),

    @SerializedName("bonusEvnovelAccrualCancel")
    BonusEvnovelAccrualCancel(113),

    @SerializedName("bonusSpasiboAccrualCancel")
    BonusSpasiboAccrualCancel(114),

    @SerializedName("bonusEvnovelReset")
    BonusEvnovelReset(115),

    @SerializedName("bonusSpasiboReset")
    BonusSpasiboReset(116),

    @SerializedName("applePayPayment")
    ApplePayPayment(117),

    @SerializedName("applePayRefund")
    ApplePayRefund(118),

    @SerializedName("orderClosed")
    OrderClosed(119),

    @SerializedName("googlePayPayment")
    GooglePayPayment(120),

    @SerializedName("googlePayRefund")
    GooglePayRefund(121)
}
