/*
 * Maps a bottom navigation tab id to a new fragment for that tab and attaches the given arguments
 * to it.
 */
package ru.evnovel.guestapp.bottom_navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import solmezo.SolmeZoFragment
import ui.places.map.PlacesMapFragment
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.favorites.FavoritesFragment
import ru.evnovel.guestapp.ui.fragment.feed.CampaignsListFragment
import ru.evnovel.guestapp.ui.fragment.feed.PersonalFeedFragment
import ru.evnovel.guestapp.ui.fragment.pay.MainPayFragment
import ru.evnovel.guestapp.ui.fragment.profile.ProfileFragment
import ru.evnovel.guestapp.ui.fragment.search.SearchFragment

object MenuTabFragmentCreator {

    /**
     * Each call builds a fresh instance; an id without a branch throws IllegalStateException, so
     * every menu tab needs a case here.
     */
    fun idToFragment(id: Int, args: Bundle?): Fragment {
        return when (id) {
            R.id.tab_places -> PlacesMapFragment.create()
            R.id.tab_pay -> MainPayFragment.newInstance()
            R.id.tab_feed -> PersonalFeedFragment.newInstance()
            R.id.tab_search -> SearchFragment.newInstance()
            R.id.tab_favorites -> FavoritesFragment.newInstance()
            R.id.tab_profile -> ProfileFragment.newInstance()
            R.id.tab_cofix_main -> SolmeZoFragment.create()
            R.id.tab_campaigns -> CampaignsListFragment.newInstance()
            else -> throw IllegalStateException("Incorrect tab $id")
        }.also {
            // Assigned after the factory returns, so it replaces any arguments the factory set; a
            // null args leaves the fragment with none.
            it.arguments = args
        }
    }
}
