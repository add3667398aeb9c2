/*
 * Stand-in for Flipboard's MenuSheetView (com.flipboard:bottomsheet-commons, not served): a view
 * for a bottom sheet that shows a menu resource as a list (or grid) under an optional title and
 * reports the tapped item to a listener.
 */
package com.flipboard.bottomsheet.commons

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder

class MenuSheetView(
    context: Context,
    private val menuType: MenuType,
    title: CharSequence?,
    private val listener: (MenuItem) -> Boolean
) : LinearLayout(context) {

    enum class MenuType { LIST, GRID }

    /** The menu shown; filled by [inflateMenu]. */
    private val menu: Menu = MenuBuilder(context)

    @LayoutRes
    private var listItemLayoutRes: Int = 0

    private val items = ArrayList<MenuItem>()

    private val adapter = object : BaseAdapter() {

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): MenuItem = items[position]

        override fun getItemId(position: Int): Long = items[position].itemId.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: createItemView(parent)
            bindItem(view, items[position])
            return view
        }
    }

    private val titleView = TextView(context)

    private val itemsView: AbsListView =
        if (menuType == MenuType.GRID) GridView(context).apply { numColumns = GRID_COLUMNS } else ListView(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        titleView.setPadding(padding, padding, padding, padding)
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        itemsView.adapter = adapter
        itemsView.setOnItemClickListener { _, _, position, _ -> listener(items[position]) }
        addView(itemsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Layout of one list item. Its first TextView gets the item's title and its first ImageView the
     * item's icon.
     */
    fun setListItemLayoutRes(@LayoutRes layoutRes: Int) {
        listItemLayoutRes = layoutRes
        adapter.notifyDataSetChanged()
    }

    /** Adds the items of the menu resource [menuRes] and shows the visible ones. */
    fun inflateMenu(@MenuRes menuRes: Int) {
        if (menuRes != 0) {
            MenuInflater(context).inflate(menuRes, menu)
        }
        updateMenu()
    }

    private fun updateMenu() {
        items.clear()
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.isVisible) items.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    private fun createItemView(parent: ViewGroup): View =
        if (listItemLayoutRes != 0) {
            LayoutInflater.from(context).inflate(listItemLayoutRes, parent, false)
        } else {
            TextView(context).apply {
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
        }

    private fun bindItem(view: View, item: MenuItem) {
        findFirst(view, TextView::class.java)?.text = item.title
        findFirst(view, ImageView::class.java)?.let { icon ->
            icon.setImageDrawable(item.icon)
            icon.visibility = if (item.icon == null) View.GONE else View.VISIBLE
        }
        view.isEnabled = item.isEnabled
    }

    private fun <T : View> findFirst(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findFirst(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    private companion object {
        const val GRID_COLUMNS = 3
    }
}
