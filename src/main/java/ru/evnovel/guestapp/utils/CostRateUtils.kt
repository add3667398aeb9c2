package ru.evnovel.guestapp.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import resources.ResourceManager
import ru.evnovel.client.R

/**
 * The price level as the currency symbol repeated [rate] times, e.g. 3 gives three symbols.
 * A [colorRes] of 0 leaves the text in the view's own color.
 */
fun Int.getCostRateSpan(context: Context, @ColorRes colorRes: Int): SpannableStringBuilder =
    buildCostRateSpan(
        context.getString(R.string.currency_symbol).repeat(this),
        if (colorRes == 0) null else ContextCompat.getColor(context, colorRes)
    )

/** The same as [Int.getCostRateSpan], for callers that hold a [ResourceManager]. */
fun getCostRateSpan(rate: Int, resourceManager: ResourceManager, @ColorRes colorRes: Int): SpannableStringBuilder =
    buildCostRateSpan(
        resourceManager.getString(R.string.currency_symbol).repeat(rate),
        if (colorRes == 0) null else resourceManager.getColor(colorRes)
    )

private fun buildCostRateSpan(text: String, color: Int?): SpannableStringBuilder =
    SpannableStringBuilder(text).apply {
        if (color != null) setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
