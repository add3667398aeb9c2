package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import feed.FeedFragment
import profile.ProfileFragment2
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.fragment.pay.MainPayFragment
import ui.places.map.PlacesMapFragment

/**
 * A tab of the old main screen's bottom menu: its title, its icon and the fragment it shows.
 * Passed in intents (an enum is Serializable); its name is the tag of the tab's fragment.
 */
enum class MainMenuItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val fragmentFactory: () -> Fragment
) {
    PLACES(R.string.menu_bottom_tab_places, R.drawable.ic_navigation_places, { PlacesMapFragment.create() }),
    FEED(R.string.menu_bottom_tab_feed, R.drawable.ic_navigation_feed, { FeedFragment.newInstance() }),
    PAY(R.string.menu_bottom_tab_pay, R.drawable.ic_navigation_pay, { MainPayFragment.newInstance() }),
    PROFILE(R.string.menu_bottom_tab_profile, R.drawable.ic_navigation_profile, { ProfileFragment2.newInstance() })
}
