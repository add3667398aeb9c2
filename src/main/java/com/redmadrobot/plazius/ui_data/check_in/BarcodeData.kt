package com.redmadrobot.plazius.ui_data.check_in

import android.graphics.Bitmap
import app.rx.Barcode
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode

/**
 * The payment code as the check-in screen shows it: its number and barcode, or nothing.
 */
sealed class BarcodeData {

    data class Shown(val barcodeNumber: String, val barcodeImage: Bitmap?) : BarcodeData()

    object Hidden : BarcodeData()

    companion object {

        /**
         * The code is shown where the place takes payment codes (with or without a scanner).
         */
        fun create(data: Barcode, availableFeatures: List<OrganizationFeatureCode>): BarcodeData =
            if (OrganizationFeatureCode.RPK_CODE in availableFeatures ||
                OrganizationFeatureCode.RPK_CODE_WITH_BARCODE in availableFeatures
            ) {
                Shown(data.code, data.image)
            } else {
                Hidden
            }
    }
}
