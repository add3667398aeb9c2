package ru.evnovel.guestapp.model.common

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A placeholder row shown while a list loads. */
object LoadingItem : DisplayableItem
