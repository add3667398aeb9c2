/*
 * Stand-in for aurelhubert's AHBottomNavigation (com.aurelhubert:ahbottomnavigation, not served):
 * a bottom bar of tabs, each an icon over a title, with the selected tab in the accent colour and
 * the others in the inactive colour. Selecting a tab (a tap or setCurrentItem) reports it to the
 * OnTabSelectedListener with whether it was already selected. Only the members the app calls.
 */
package com.aurelhubert.ahbottomnavigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class AHBottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Called when a tab is selected; returns true when the selection was handled. */
    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, wasSelected: Boolean): Boolean
    }

    private val items = mutableListOf<AHBottomNavigationItem>()
    private var accentColor = Color.BLACK
    private var inactiveColor = Color.GRAY
    private var tabSelectedListener: OnTabSelectedListener? = null

    /** The selected tab, -1 before any. */
    var currentItem = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun addItems(newItems: List<AHBottomNavigationItem>) {
        items.addAll(newItems)
        rebuild()
    }

    fun setAccentColor(color: Int) {
        accentColor = color
        updateColors()
    }

    fun setInactiveColor(color: Int) {
        inactiveColor = color
        updateColors()
    }

    fun setDefaultBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        tabSelectedListener = listener
    }

    /** Selects the tab at [position] and reports it to the listener. */
    @JvmOverloads
    fun setCurrentItem(position: Int, useCallback: Boolean = true) {
        if (position !in items.indices) return
        val wasSelected = position == currentItem
        currentItem = position
        updateColors()
        if (useCallback) tabSelectedListener?.onTabSelected(position, wasSelected)
    }

    private fun rebuild() {
        removeAllViews()
        items.forEachIndexed { index, item ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                isClickable = true
                setOnClickListener { setCurrentItem(index) }
                addView(ImageView(context).apply { setImageDrawable(item.getDrawable(context)) })
                addView(TextView(context).apply {
                    text = item.getTitle(context)
                    gravity = Gravity.CENTER
                })
            }
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateColors()
    }

    private fun updateColors() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? LinearLayout ?: continue
            val color = if (i == currentItem) accentColor else inactiveColor
            (tab.getChildAt(0) as? ImageView)?.imageTintList = ColorStateList.valueOf(color)
            (tab.getChildAt(1) as? TextView)?.setTextColor(color)
        }
    }
}

/** One tab of an [AHBottomNavigation]: a title and an icon, given directly or as resources. */
class AHBottomNavigationItem private constructor(
    private val title: String?,
    private val titleRes: Int,
    private val drawable: Drawable?,
    private val drawableRes: Int
) {

    constructor(title: String, drawableRes: Int) : this(title, 0, null, drawableRes)

    constructor(title: String, drawable: Drawable) : this(title, 0, drawable, 0)

    constructor(titleRes: Int, drawableRes: Int, @Suppress("UNUSED_PARAMETER") colorRes: Int) :
        this(null, titleRes, null, drawableRes)

    fun getTitle(context: Context): String = title ?: if (titleRes != 0) context.getString(titleRes) else ""

    fun getDrawable(context: Context): Drawable? =
        drawable ?: if (drawableRes != 0) ContextCompat.getDrawable(context, drawableRes) else null
}
