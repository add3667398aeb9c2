package ru.evnovel.guestapp.ui_data.stamps

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A cell of the stamps grid shown while the stamps are not known yet. */
object StampsPlaceHolder : DisplayableItem
