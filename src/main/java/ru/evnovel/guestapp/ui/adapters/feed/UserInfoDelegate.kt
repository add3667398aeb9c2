package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.TextView
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.UserInfoItem

/**
 * The feed's top row: a greeting with the guest's name and the current city. The greeting is
 * shown while [getGreetingState] answers true; it is read on each bind, so the rebind after the
 * feed was scrolled down hides it.
 */
class UserInfoDelegate(
    private val getGreetingState: () -> Boolean
) : SingleRowDelegate<UserInfoItem>(UserInfoItem::class.java, R.layout.item_feed_user_info) {

    override fun onBind(view: View, item: UserInfoItem) {
        val greeting = view.findViewById<TextView>(R.id.feedUserGreeting)
        greeting.text = if (item.userName.isBlank()) {
            view.context.getString(R.string.feed_user_greeting_anonymous)
        } else {
            view.context.getString(R.string.feed_user_greeting, item.userName)
        }
        greeting.setVisible(getGreetingState())
        view.findViewById<TextView>(R.id.feedUserCity).text = item.userCity
    }
}
