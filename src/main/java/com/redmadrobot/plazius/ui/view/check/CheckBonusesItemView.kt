/*
 * Displays one bonus-type row, which is inflated from the vertical item layout. Outside code fills
 * the exposed count, logo, save text and icon views. setChecked keeps the radio button, the tinted
 * ripple background and the text and icon colors in step with a single checked value.
 */
package com.redmadrobot.plazius.ui.view.check

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.BuildConfig
import app.ids.ViewIds
import app.rx.getColor
import app.rx.getRipple
import app.rx.tint
import ru.evnovel.client.R
import java.util.LinkedHashMap

class CheckBonusesItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
{
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Holds the last value passed to setChecked.
     */
    private var checked = false
    /**
     * Both text colors are read once at construction, and applyTextColors picks one of them per
     * state.
     */
    private val textColorNormal = getColor(R.color.bonus_text)
    private val textColorChecked = getColor(R.color.bonus_text_checked)

    private val checkBonusesBonusCount: TextView
        get() = findCachedViewById(ViewIds.check_bonuses_bonus_count) as TextView
    private val checkBonusesTypeLogo: ImageView
        get() = findCachedViewById(ViewIds.check_bonuses_type_logo) as ImageView
    private val checkBonusesSaveText: TextView
        get() = findCachedViewById(ViewIds.check_bonuses_save_text) as TextView
    private val checkBonusesBonusIcon: ImageView
        get() = findCachedViewById(ViewIds.check_bonuses_bonus_icon) as ImageView
    private val checkBonusesRadio: RadioButton
        get() = findCachedViewById(ViewIds.check_bonuses_radio) as RadioButton

    /**
     * Public accessors let binding code fill the child views without knowing their ids.
     */
    val checkBonusesCount: TextView get() = checkBonusesBonusCount
    val checkBonusesLogo: ImageView get() = checkBonusesTypeLogo
    val saveBonusesText: TextView get() = checkBonusesSaveText
    val checkBonusesIcon: ImageView get() = checkBonusesBonusIcon
    init {
        inflate(context, R.layout.view_check_bonuses_item_vertical, this)
        // The view's own params are match-parent width and wrap-content height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Looks the view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Every call reapplies all three parts, so calling it again with the same value restores the
     * styling.
     */
    fun setChecked(value: Boolean) {
        checked = value
        checkBonusesRadio.isChecked = value
        applyBackground(value)
        applyTextColors(value)
    }

    private fun applyBackground(checked: Boolean) {
        // A fresh ripple is set and then replaced by its result after tinting with the state's
        // background color. If the background is null, it stays null.
        background = getRipple(R.drawable.check_bonuses_item_ripple)
        val backgroundColor =
            if (checked) getColor(R.color.bonus_background_checked) else getColor(R.color.bonus_background)
        background = background?.tint(backgroundColor)
    }

    private fun applyTextColors(checked: Boolean) {
        val textColor = if (checked) textColorChecked else textColorNormal
        checkBonusesBonusCount.setTextColor(textColor)
        checkBonusesSaveText.setTextColor(textColor)
        // In debug builds the icon keeps its own tint.
        if (!BuildConfig.DEBUG) {
            checkBonusesBonusIcon.imageTintList = ColorStateList.valueOf(textColor)
        }
    }



}
