package ru.evnovel.guestapp.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import resources.ResourceManager
import ru.evnovel.client.R

/**
 * The cost rate as the currency symbol repeated [costRate] times, coloured with [colorRes].
 * For example, a cost rate of 3 gives "$$$".
 */
fun getCostRateSpan(costRate: Int, resourceManager: ResourceManager, @ColorRes colorRes: Int): SpannableStringBuilder {
    val text = resourceManager.getString(R.string.currency_symbol).repeat(costRate)
    return SpannableStringBuilder(text).apply {
        setSpan(ForegroundColorSpan(resourceManager.getColor(colorRes)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
