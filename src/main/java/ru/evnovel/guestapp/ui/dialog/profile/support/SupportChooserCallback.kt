package ru.evnovel.guestapp.ui.dialog.profile.support

import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData

/** Told by [SupportChooserDialog] which way of reaching support the guest picked. */
interface SupportChooserCallback {
    fun onSupportTypeSelected(type: SupportTypeData)
}
