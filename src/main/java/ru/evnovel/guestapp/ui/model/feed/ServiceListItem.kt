/*
 * Common sealed parent that makes every service entry a recycler DisplayableItem.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class ServiceListItem : DisplayableItem
