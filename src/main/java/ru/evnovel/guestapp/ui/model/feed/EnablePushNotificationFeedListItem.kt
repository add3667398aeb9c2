package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The feed row asking the guest to turn push notifications on.
 */
object EnablePushNotificationFeedListItem : DisplayableItem
