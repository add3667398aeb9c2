/*
 * Supplies DualTextView with the two_textviews layout through the overridden resourceId and adds
 * no behaviour of its own.
 */
package com.redmadrobot.plazius.ui.view.order

import android.content.Context
import android.util.AttributeSet
import review.DualTextView
import ru.evnovel.client.R

class TwoBlackTextViews @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DualTextView(context, attrs, defStyleAttr) {

    override val resourceId: Int
        get() = R.layout.two_textviews
}
