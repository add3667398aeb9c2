package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.app.TipsInfo

/**
 * How an order can be paid: the guest's bound cards, the limits of each payment type, the tips the
 * place offers on it and whether a cash payment must be confirmed by the staff.
 */
data class NWPayment(
    @c_2("cards")
    val cards: List<NWPaymentCard>? = null,

    @c_2("limits")
    val limits: List<NWPaymentLimit>? = null,

    @c_2("tipsInfo")
    val tipsInfo: TipsInfo? = null,

    @c_2("isCashPaymentVerification")
    val isCashPaymentVerification: Boolean? = null
)
