package ru.evnovel.guestapp.usecase.feed.items

/**
 * The tile that asks the user to turn on push notifications. It holds no data.
 */
object EnablePushNotificationsFeedItem : NotVerticalListFeedItem
