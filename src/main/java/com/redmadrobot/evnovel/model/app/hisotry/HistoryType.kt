/*
 * History event kinds: card and bank payments and refunds, bonus payments, refunds, accruals,
 * accrual cancels and resets, tips, and rank changes.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes each constant by its SerializedName string, not by value, and an
 * unrecognised string becomes null. The Int value is a separate code, running from 100 through 116
 * in declaration order.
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
	BonusSpasiboReset(116)
}
