package com.redmadrobot.evnovel.model.app

import android.graphics.Bitmap

/**
 * Only the BITMAP_NULL sentinel maps back to null; any other bitmap is returned unchanged.
 */
fun Bitmap.toNull(): Bitmap? {
    return when (this) {
        BITMAP_NULL -> null
        else -> this
    }
}

// Placeholder bitmap that stands for "no bitmap"
val BITMAP_NULL: Bitmap by lazy {
    Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
}
