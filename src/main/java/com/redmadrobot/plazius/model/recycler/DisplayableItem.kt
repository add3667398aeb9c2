package com.redmadrobot.plazius.model.recycler

/** Marker for anything a list adapter can show as one row. */
interface DisplayableItem
