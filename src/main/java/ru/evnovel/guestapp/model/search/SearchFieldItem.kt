package ru.evnovel.guestapp.model.search

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** The search field row at the top of the tag groups list. */
object SearchFieldItem : DisplayableItem
