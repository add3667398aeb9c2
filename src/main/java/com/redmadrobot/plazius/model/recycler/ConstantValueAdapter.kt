package com.redmadrobot.plazius.model.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of a list that never changes: one row of [lineResourceId] per item, its holder made
 * by [createHolder] and filled by [bind].
 */
abstract class ConstantValueAdapter<T, VH : RecyclerView.ViewHolder>(
    private val items: List<T>
) : RecyclerView.Adapter<VH>() {

    abstract val lineResourceId: Int

    abstract fun createHolder(view: View): VH

    abstract fun bind(holder: VH, item: T, position: Int)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createHolder(LayoutInflater.from(parent.context).inflate(lineResourceId, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        bind(holder, items[position], position)
    }
}
