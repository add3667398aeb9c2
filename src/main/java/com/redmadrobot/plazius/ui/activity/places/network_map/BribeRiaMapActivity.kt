/*
 * Opens a map of a network's places. createIntent packs a list of OrganizationMapInfo and a
 * carousel flag into the Intent, and onCreate reads the list back under the same key and hands it
 * to BribeRiaMapFragment. Each time the screen comes to the foreground, onResume asks
 * locationErrorHelper to check for location errors.
 */
package com.redmadrobot.plazius.ui.activity.places.network_map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.component.AppComponentHolder
import app.ids.ViewIds
import javax.inject.Inject
import ui.briberia.BribeRiaMapFragment
import ru.evnovel.client.R
import app.rx.FragmentUtils
import app.rx.IntentExtras
import app.rx.LocationErrorHelper

class BribeRiaMapActivity : BaseActivity() {

    companion object {

        fun createIntent(
                context: Context,
                placesOfNetwork: List<OrganizationMapInfo>,
                showCarousel: Boolean = true
        ): Intent {
            return Intent(
                    context,
                    BribeRiaMapActivity::class.java).apply {
                putExtra("BribeRiaMapActivity.show_carousel", showCarousel)
                // The key must match the one read in onCreate, or the fragment gets a list read
                // from a missing extra.
                IntentExtras.putList(
                        this,
                        "BribeRiaMapActivity.places",
                        placesOfNetwork)
            }
        }
    }

    @Inject lateinit var locationErrorHelper: LocationErrorHelper

    /**
     * Injection runs in the instance initializer, before any lifecycle callback, so
     * locationErrorHelper is set by the time onResume uses it.
     */
    init {
        AppComponentHolder.instance.mapInfo.inject(this)
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.view_toolbar_title).text = getString(R.string.network_places_map_title)

        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_place_details_map)
        initViews()

        val places = IntentExtras.getList<OrganizationMapInfo>(
                intent,
                "BribeRiaMapActivity.places")

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a second copy in main_container.
        if (savedInstanceState == null) {
            FragmentUtils.showFragment(
                    this,
                    R.id.main_container,
                    BribeRiaMapFragment.newInstance(places), "BribeRiaMapActivity")
        }
    }

    override fun onResume() {
        super.onResume()
        locationErrorHelper.checkErrors(this)
    }
}
