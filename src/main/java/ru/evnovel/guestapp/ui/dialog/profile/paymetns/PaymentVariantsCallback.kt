package ru.evnovel.guestapp.ui.dialog.profile.paymetns

import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData

/** Told by [PaymentVariantsDialog] which payment method the guest picked. */
interface PaymentVariantsCallback {
    fun onPaymentMethodSelected(type: PaymentTypeData)
}
