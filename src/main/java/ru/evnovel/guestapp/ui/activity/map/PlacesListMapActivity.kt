package ru.evnovel.guestapp.ui.activity.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.ui.activity.BaseActivity
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.map.MapParams

/**
 * Hosts [PlacesListMapFragment] for the places [MapParams] describe, under a toolbar with the
 * params' title and a back button.
 */
class PlacesListMapActivity : BaseActivity() {

    companion object {
        private const val EXTRA_PARAMS = "PlacesListMapActivity.params"

        fun getIntent(context: Context, params: MapParams): Intent =
            Intent(context, PlacesListMapActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_host)

        val params = intent.getSerializableExtra(EXTRA_PARAMS) as MapParams

        findViewById<TextView>(R.id.toolbarTitle).text = params.title
        findViewById<View>(R.id.view_toolbar_left_icon).apply {
            visibility = View.VISIBLE
            setOnClickListener { onBackPressed() }
        }

        // The fragment manager restores the fragment on recreation; adding it again would stack it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_activity_host_container, PlacesListMapFragment.newInstance(params))
                .commit()
        }
    }
}
