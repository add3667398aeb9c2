/*
 * Hosts OrderHistoryListFragment in fragment_container and forwards the optional BonusChangedPush
 * from the launching Intent to it. The fragment is added only on first creation. The toolbar is
 * set up once the window is attached, then hidden. Its elevation is driven by the recycler's
 * vertical scroll offset.
 */
package ru.evnovel.guestapp.ui.activity.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx
import app.rx.hide
import com.redmadrobot.plazius.model.app.BonusChangedPush
import kotlinx.android.synthetic.main.activity_order_history_list.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.BaseFragmentActivity
import ru.evnovel.guestapp.ui.fragment.history.OrderHistoryListFragment

class OrderHistoryListActivity : BaseFragmentActivity() {

    companion object {

        private const val TAG = "OrderHistoryListActivity"

        private const val KEY_BUNDLE_PUSH = "$TAG.push"

        fun getIntent(context: Context, push: BonusChangedPush? = null): Intent {
            // putExtra runs even for a null push. getSerializableExtra then returns null, and the
            // as? cast yields null for the fragment.
            return Intent(context, OrderHistoryListActivity::class.java)
                    .apply { putExtra(KEY_BUNDLE_PUSH, push) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_history_list)

        // On recreation savedInstanceState is non-null, and the fragment manager restores the
        // existing fragment. Adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    OrderHistoryListFragment.newInstance(
                        push = intent.getSerializableExtra(KEY_BUNDLE_PUSH) as? BonusChangedPush
                    )
                )
                .commit()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initToolbar()
    }

    private fun initToolbar() {
        // The toolbar container is taken as the icon's parent. The cast throws if that parent is
        // not a ConstraintLayout.
        val toolbarView = view_toolbar_left_icon.parent as ConstraintLayout
        // Both the container and the icon are hidden, yet the title and click handler are still
        // set on them below.
        toolbarView.hide()

        view_toolbar_left_icon.hide()

        tv_title.setText(R.string.order_history_title)
        view_toolbar_left_icon.setOnClickListener { finish() }

        // Starts flat, since the list begins unscrolled.
        toolbarView.elevation = 0f
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Worked example: if dpToPx(6) returns 18, an offset of 40px gives 10, and an offset
            // of 200px gives 50, which is capped to 18.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Elevation grows with the scroll offset, capped at 6dp
                toolbarView.elevation = (recyclerView.computeVerticalScrollOffset() / 4f).coerceAtMost(dpToPx(6).toFloat())
            }
        })
    }
}
