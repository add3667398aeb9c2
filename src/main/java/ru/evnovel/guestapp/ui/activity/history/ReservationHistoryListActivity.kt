/*
 * Shows the reservation history screen. Once the layout is set, the toolbar appears with a fixed
 * title and a back button that finishes the activity. Its elevation then follows the list's
 * vertical scroll offset, so it starts flat and gains a shadow as the list moves.
 */
package ru.evnovel.guestapp.ui.activity.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.dp
import extensions.show
import math.MathUtils
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.RippleImageView
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.BaseFragmentActivity

class ReservationHistoryListActivity : BaseFragmentActivity() {

    companion object {

        private const val TAG = "ReservationHistoryListActivity"

        /**
         * The screen needs no extras, so callers only build this plain intent.
         */
        fun getIntent(context: Context): Intent = Intent(context, ReservationHistoryListActivity::class.java)
    }

    // region Views

    private val toolbarBackButton: RippleImageView
        get() = findViewById(ViewIds.view_toolbar_left_icon)

    private val toolbarTitle: TextView
        get() = findViewById(ViewIds.view_toolbar_title)

    private val recyclerView: OnScrollUpdateRecyclerView
        get() = findViewById(ViewIds.recycler_view)

    // end region

    // region Initialization

    private fun initToolbar() {
        // Assumes the back icon sits directly inside a ConstraintLayout; any other parent makes
        // this cast throw.
        val toolbar = toolbarBackButton.parent as ConstraintLayout
        toolbar.show()
        toolbarBackButton.show()

        toolbarTitle.setText(R.string.reservations_history_title)

        toolbarBackButton.setOnClickListener { finish() }

        toolbar.elevation = 0f
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Elevation is a quarter of the scroll offset in pixels, passed to MathUtils.limit
                // with dp(6) as the other bound; an offset of 12 gives 3.
                toolbar.elevation = MathUtils.limit(recyclerView.computeVerticalScrollOffset().toFloat() / 4f, dp(6).toFloat())
            }
        })
    }

    // end region

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_history_list)

        // Must follow setContentView, because each view property looks its view up again with
        // findViewById.
        initToolbar()
    }

    // end region

}
