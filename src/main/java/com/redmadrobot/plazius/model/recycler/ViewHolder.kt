package com.redmadrobot.plazius.model.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a row that binds nothing, e.g. a loader. */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
