/*
 * Binds each PlaceTag list item to a rounded chip whose background is a state list: a solid fill
 * when selected and a gray outline otherwise. At bind time the selected state comes from
 * selectedTags, a click flips the view's selected state and passes the tag to onTagClickListener,
 * and selectedTags itself is never changed here. Cost-rate tags get a label that includes the
 * currency symbol, while the tag ids in the companion maps get their own fill color and a leading
 * icon.
 */
package ru.evnovel.guestapp.ui.adapters.search

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import kotlinx.android.synthetic.main.item_tag.view.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.getCostRateString

import extensions.dpToPxFloat
import extensions.dpToPx

/**
 * [PlaceTag] item adapter delegate
 */
class PlaceTagItemDelegate(
        var selectedTags: Set<Int>,
        private val onTagClickListener: (PlaceTag) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    /**
     * Converted from dp on first use and then shared by every holder of this delegate.
     */
    private val radius: Float by lazy { dpToPxFloat(TAG_RADIUS) }
    private val strokeWidth: Int by lazy { dpToPx(STROKE_WIDTH) }

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
            items[position] is PlaceTag

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): PlaceTagHolder {
        val view = layoutInflater.inflate(R.layout.item_tag, parent, false)
        return PlaceTagHolder(view)
    }

    override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as PlaceTagHolder).bind(items[position] as PlaceTag)
    }

    inner class PlaceTagHolder(private val view: View) : BaseViewHolder(view) {

        val title: AppCompatTextView = view.tag_text
        val container: View = view.tag_view

        /**
         * All eight radii are equal (an x and a y radius for each of the four corners), so every
         * corner is rounded the same way.
         */
        private fun getColorDrawable(context: Context, @ColorRes colorRes: Int, isFill: Boolean = false) = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

            val color = ContextCompat.getColor(context, colorRes)
            // Selected chips are filled; unselected chips draw only a stroke, so their inside
            // stays transparent.
            if (isFill) {
                setColor(color)
            } else {
                setStroke(strokeWidth, color)
            }
        }

        private fun getSelectedColorDrawable(context: Context, tag: PlaceTag? = null): GradientDrawable {
            // A null tag or an id missing from the map falls back to green_button. For example, id
            // 3 gives reservation_service and id 5 gives green_button.
            val colorRes = CUSTOM_COLOR_MAP[tag?.id] ?: R.color.green_button
            return getColorDrawable(context, colorRes, isFill = true)
        }

        /**
         * A StateListDrawable uses the first state that matches, and the empty spec matches every
         * state, so the selected entry must be added before it.
         */
        private fun getTagDrawable(context: Context, tag: PlaceTag? = null) = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), getSelectedColorDrawable(context, tag))
            addState(intArrayOf(), getColorDrawable(context, R.color.gray_eleven))
        }

        fun bind(tag: PlaceTag) {
            val context = view.context
            title.text =
                    if (PlaceTag.costRates.contains(tag.id)) {
                        val currency = context.getString(R.string.currency_symbol)
                        getCostRateString(tag, currency)
                    } else {
                        tag.name
                    }

            container.run {
                // A new drawable is built on each bind because the fill color depends on the tag
                // id.
                background = getTagDrawable(context, tag)
                // Set from selectedTags on every bind so that a recycled view does not keep the
                // selection of the tag it showed before.
                isSelected = selectedTags.contains(tag.id)

                setOnClickListener {
                    // Flipping the view's own state swaps the drawable at once. Only the caller
                    // can update selectedTags, and later rebinds follow that set, not this flag.
                    isSelected = !isSelected
                    onTagClickListener(tag)
                }
            }

            // Resource 0 removes any icon left by the tag the recycled view showed before.
            val iconRes = CUSTOM_ICON_MAP[tag.id] ?: 0
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        }

    }

    private companion object {

        const val TAG_RADIUS = 22
        const val STROKE_WIDTH = 1

        const val PREORDER_TAG_ID = 100
        const val PAY_ORDER_TAG_ID = -1
        const val LOYALTY_TAG_ID = 110
        const val RESERVATION_TAG_ID = 3

        /**
         * Keyed by tag id; tags outside these keys take the default selected color and no icon.
         */
        val CUSTOM_COLOR_MAP: Map<Int, Int> by lazy {
            mapOf(
                    PREORDER_TAG_ID to R.color.preorder_service,
                    PAY_ORDER_TAG_ID to R.color.order_service,
                    LOYALTY_TAG_ID to R.color.loyalty_service,
                    RESERVATION_TAG_ID to R.color.reservation_service
            )
        }

        val CUSTOM_ICON_MAP: Map<Int, Int> by lazy {
            mapOf(
                    PREORDER_TAG_ID to R.drawable.ic_service_pre_order,
                    PAY_ORDER_TAG_ID to R.drawable.ic_service_order,
                    LOYALTY_TAG_ID to R.drawable.ic_service_loyalty,
                    RESERVATION_TAG_ID to R.drawable.ic_service_reservation
            )
        }

    }

}
