/*
 * Hosts a PlacesListFragment in a generic container layout, set up for a manually entered
 * location, under a toolbar titled for the full list of places. The fragment is added only the
 * first time the activity is created, because on recreation the fragment manager restores it by
 * itself.
 */
package com.redmadrobot.plazius.ui.activity.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.places.load.LocationTrackingType
import kotlinx.android.synthetic.main.layout_activity_host.*
import app.rx.hide
import rg.PlacesListFragment
import ru.evnovel.client.R

class OrganizationsListActivity : BaseActivity() {

    companion object {
        fun createIntent(ctx: Context): Intent =
            Intent(ctx, OrganizationsListActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_host)

        initToolbar()

        // A non-null bundle means the fragment manager has already restored the fragment, so
        // adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.layout_activity_host_container,
                    PlacesListFragment.newInstance(LocationTrackingType.ManuallyEntered),
                    PlacesListFragment.tag()
                )
                .commit()
        }
    }

    fun initToolbar() {
        // The left toolbar icon is hidden, but its click listener is still set so that a click
        // maps to onBackPressed.
        with(view_toolbar_left_icon) {
            hide()
            setOnClickListener { onBackClicked(this) }
        }

        toolbarTitle.text = getString(R.string.organizations_places_all_title)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }
}
