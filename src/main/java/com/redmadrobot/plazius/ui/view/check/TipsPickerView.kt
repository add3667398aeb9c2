package com.redmadrobot.plazius.ui.view.check

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The tips picker of the bill: a row of [TIPS_VARIANT_COUNT] tip variants, the last of them the
 * custom sum. A tap on a variant selects it (drawn selected) and reports its position to the
 * position listener; [setInitPosition] selects one without reporting it. TextView children from
 * the layout serve as the variants; without them the row makes its own.
 */
class TipsPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var positionChangedListener: ((Int) -> Unit)? = null

    private val variants = mutableListOf<TextView>()

    /** The selected position, -1 before any. */
    var position: Int = -1
        private set

    /** The text views of the variants, left to right; the last one is the custom sum. */
    val tipsTextViewsArray: List<TextView>
        get() = variants

    init {
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ensureVariants()
    }

    /** [listener] gets the position of the variant the user taps. */
    fun setOnPositionChangedListener(listener: (Int) -> Unit) {
        ensureVariants()
        positionChangedListener = listener
    }

    /** Selects the variant at [position] without reporting it. */
    fun setInitPosition(position: Int) {
        ensureVariants()
        select(position)
    }

    private fun ensureVariants() {
        if (variants.isNotEmpty()) return
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.let { variants.add(it) }
        }
        if (variants.isEmpty()) {
            repeat(TIPS_VARIANT_COUNT) {
                val variant = TextView(context).apply { gravity = Gravity.CENTER }
                addView(variant, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                variants.add(variant)
            }
        }
        variants.forEachIndexed { index, variant ->
            variant.isClickable = true
            variant.setOnClickListener {
                select(index)
                positionChangedListener?.invoke(index)
            }
        }
    }

    private fun select(position: Int) {
        if (position !in variants.indices) return
        this.position = position
        variants.forEachIndexed { index, variant -> variant.isSelected = index == position }
    }

    private companion object {
        /** Three preset variants and the custom sum. */
        const val TIPS_VARIANT_COUNT = 4
    }
}
