/*
 * Shows a full error stub for a FirstErrorItem, whose refresh button calls the supplied refresh
 * callback. The button is looked up and wired once, when the holder is created; binding is empty
 * because the stub has no per-item content. The layout can be overridden, but it must contain
 * refresh_button.
 */
package ru.evnovel.guestapp.ui.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.FirstErrorItem

import clicks.ClickBinder

class FirstErrorDelegate(
    @LayoutRes val layoutId: Int = R.layout.layout_general_error_stub,
    private val refresh: () -> Unit
) : AdapterDelegate<DisplayableItem>() {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is FirstErrorItem
    }

    class FirstErrorViewHolder(val view: View, refresh: () -> Unit) :
        BaseViewHolder(view) {

        init {
            // If layoutId has no view with refresh_button, findViewById returns null and this line
            // throws a NullPointerException when the holder is created.
            view.findViewById<MaterialButton>(ViewIds.refresh_button).setOnClickListener { ClickBinder.handleClick { refresh() } }
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Inflated from parent.context, not from the layoutInflater argument.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return FirstErrorViewHolder(view, refresh)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
    }
}
