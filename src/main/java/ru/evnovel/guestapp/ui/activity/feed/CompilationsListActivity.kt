/*
 * Shows a paged list of compilations as the view of CompilationsListPresenter. The presenter
 * decides which state to show and calls back into the show methods and the two navigation methods.
 * This activity passes taps, refreshes and page-edge events back to it. A single StateViewGroup
 * switches between loading, content, empty and stub states, a CompilationsAdapter holds the items,
 * and a scroll listener slides the title up along with the list.
 */
package ru.evnovel.guestapp.ui.activity.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import extensions.setupDefaults
import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.presentation.presenter.feed.CompilationsListPresenter
import ru.evnovel.guestapp.presentation.view.feed.CompilationsListView
import ru.evnovel.guestapp.ui.activity.compilation.CompilationActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.adapters.compilation.CompilationsAdapter
import ru.evnovel.guestapp.ui.decorator.feed.BaseListItemDecorator
import ru.evnovel.guestapp.ui.view.StateViewGroup

class CompilationsListActivity : BaseActivity(), CompilationsListView {

    companion object {

        fun newIntent(context: Context): Intent =
            Intent(context, CompilationsListActivity::class.java)
    }

    /**
     * Only the adapter is emptied; the StateViewGroup keeps whichever state it last showed.
     */
    override fun clearState() {
        compilationsAdapter.clear()
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showStub()
    }

    /**
     * initViews reads this field when it builds the adapter's method references, so it must be
     * assigned before initViews runs or the lateinit access throws.
     */
    @InjectPresenter
    internal lateinit var presenter: CompilationsListPresenter

    private lateinit var compilationsAdapter: CompilationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initViews, because initViews finds every view with
        // findViewById.
        setContentView(R.layout.activity_compilations_list)
        initViews()
    }

    private fun initViews() {
        // Both the adapter and the recycler view below receive loadPrevPage and loadNextPage, so
        // the presenter can get page requests from either source.
        compilationsAdapter = CompilationsAdapter(
            presenter::onListItemClicked,
            presenter::loadPrevPage,
            presenter::loadNextPage
        )

        findViewById<OnScrollUpdateRecyclerView>(ViewIds.compilations_recycler_view).apply {
            setupDefaults()
            adapter = compilationsAdapter
            addItemDecoration(BaseListItemDecorator())
            setOnStartAchievedFunction { presenter.loadPrevPage() }
            setOnEndAchievedFunction { presenter.loadNextPage() }

            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Shift the title up by the scrolled distance, at most by its own height
                    val title = this@CompilationsListActivity.findViewById<TextView>(ViewIds.compilations_title)
                    // A zero duration applies the shift at once on each scroll event. For example,
                    // a 30 px offset under an 80 px title gives -30, and any offset past 80 stays
                    // at -80.
                    title.animate().setDuration(0).
                        translationY(-Math.min(this@apply.computeVerticalScrollOffset(),
                            title.measuredHeight).toFloat()).start()
                }
            })
        }

        findViewById<SwipeRefreshLayout>(ViewIds.compilations_swipe_refresh).apply {
            this.setOnRefreshListener {
                presenter.onRefresh()
                // The spinner is dismissed right after the refresh is requested, so it never waits
                // for the load to finish.
                this.setRefreshing(false)
            }
        }

        findViewById<MaterialButton>(ViewIds.empty_stub_action_button).setOnClickListener {
            presenter.onEmptyStubActionClicked()
        }

        // Retry from the error view takes the same path as a pull-to-refresh.
        findViewById<MaterialButton>(ViewIds.error_retry_button).setOnClickListener {
            presenter.onRefresh()
        }
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showLoading()
    }

    override fun showContent(data: List<AdapterItem<Compilation>>) {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showContent()
        compilationsAdapter.changeItems(data)
    }

    override fun showEmpty() {
        findViewById<StateViewGroup>(ViewIds.state_view_group).showEmpty()
    }

    /**
     * Only a message is shown; the state group and the list stay as they were.
     */
    override fun showError(message: String) {
        showMessage(this, message)
    }

    override fun switchToCompilationScreen(shortCompilation: ShortCompilation) {
        startActivity(CompilationActivity.newIntent(this, shortCompilation))
    }

    override fun switchToSearchScreen() {
        startActivity(MainActivity.getIntentClearTop(this, R.id.tab_search))
    }
}
