/*
 * Shows the tags of one PlaceTagGroup and lets the user change which tag ids are selected,
 * returning the choice to the caller as an activity result. The group and the starting selection
 * arrive as intent extras and feed the presenter's constructor. The presenter drives the screen
 * through the SelectTagView callbacks: it fills the list, toggles the apply button and either
 * returns a result or cancels. Tag clicks and the toolbar's close button are forwarded to the
 * presenter. The apply button's enabled state is stored in a field, and the menu is then
 * invalidated so the button gets recolored.
 */
package ru.evnovel.guestapp.ui.activity.tagselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.rx.dp
import extensions.getIntSet
import extensions.putIntSet
import app.rx.setBackgroundColorRes
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.adapter.tagselection.TagWrapperAdapterDelegate
import com.redmadrobot.plazius.ui.adapter.tagselection.TagWrapperAdapterItem
import kotlinx.android.synthetic.main.activity_select_tag.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.presentation.presenter.tagselection.SelectTagPresenter
import ru.evnovel.guestapp.presentation.view.tagselection.SelectTagView

class SelectTagActivity : BaseActivity(), SelectTagView {

    @InjectPresenter
    internal lateinit var tagPresenter: SelectTagPresenter
    /**
     * Reads the lazy group and selectedSet, so the launching intent must carry both extras before
     * the presenter is created.
     */
    @ProvidePresenter
    fun providePresenter(): SelectTagPresenter =
            SelectTagPresenter(group, selectedSet)

    /**
     * Stays null until onCreateOptionsMenu runs, so anything that uses it must allow for a missing
     * menu.
     */
    private var applyMenuItem: MenuItem? = null
    /**
     * Only styleMenuTextButton reads this; it decides the apply button's text color.
     */
    private var isApplyButtonEnabled = false

    /**
     * Created on first access; each row click goes through onItemClicked with the clicked item and
     * its adapter position.
     */
    private val tagAdapter: DelegationAdapter<TagWrapperAdapterItem> by lazy {
        DelegationAdapter<TagWrapperAdapterItem>().apply {
            addDelegates(
                    TagWrapperAdapterDelegate { itemClicked, position -> onItemClicked(itemClicked, position) }
            )
        }
    }

    private val selectedSet: Set<Int> by lazy {
        intent.getIntSet(SELECTED_TAGS_EXTRA)
    }

    private val group: PlaceTagGroup by lazy {
        // If the extra is missing or is not a PlaceTagGroup, this cast fails on first access.
        intent.getSerializableExtra(TAGS_GROUP_EXTRA) as PlaceTagGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_tag)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_tag_menu, menu)
        applyMenuItem = menu?.findItem(R.id.action_apply)

        // The apply item uses a custom action view, so clicks are handled by this listener rather
        // than by onOptionsItemSelected.
        applyMenuItem
                ?.actionView
                ?.apply { setOnClickListener { tagPresenter.onApplyClicked() } }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean =
            super.onPrepareOptionsMenu(menu).also { if (menu != null) styleMenuTextButton() }

    override fun returnTagSelectionResult(selectedTagIds: Set<Int>) {
        val intent = Intent().apply {
            putIntSet(SELECTED_TAGS_EXTRA, selectedTagIds)
            // The same group is sent back so the caller can tell which group the returned ids
            // belong to.
            putExtra(TAGS_GROUP_EXTRA, group)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun returnWithoutResult() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showTags(list: List<TagWrapperAdapterItem>) {
        // Clears the list before adding, so each call replaces the whole list instead of appending
        // to it.
        tagAdapter.clear()
        tagAdapter.addAll(list)
        stateVG.showContent()
    }

    override fun toggleApplyButtonState(isApplyButtonEnabled: Boolean) {
        this.isApplyButtonEnabled = isApplyButtonEnabled

        // Causes onPrepareOptionsMenu to run again, which recolors the button using the stored
        // flag.
        invalidateOptionsMenu()
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationIcon(R.drawable.ic_close_black)
        toolbar.setNavigationOnClickListener {
            // Closing goes through the presenter, which then calls returnWithoutResult or
            // returnTagSelectionResult.
            tagPresenter.onBackPressed()
        }
        toolbar.setBackgroundColorRes(R.color.base_gray_c6)

        title = ""
    }

    private fun initViews() {
        initToolbar()

        recycler_view.apply {
            layoutManager = FlexboxLayoutManager(this@SelectTagActivity).apply {
                setAlignItems(3)
                setJustifyContent(0)
            }
            adapter = tagAdapter
        }

        // Raise the toolbar above the list only while the list is scrolled away from its top
        safeSubscribe {
            recycler_view
                    .scrollEvents()
                    .subscribe {
                        val shouldToolbarStayOnTop = recycler_view.canScrollVertically(-1)

                        toolbar.elevation = if (shouldToolbarStayOnTop) DEFAULT_TOOLBAR_ELEVATION
                        else DEFAULT_TOOLBAR_NO_ELEVATION
                    }
        }
    }

    private fun onItemClicked(tagClicked: TagWrapperAdapterItem, position: Int) {
        // Redraws only the clicked row; the selection itself is changed by the presenter.
        tagAdapter.notifyItemChanged(position)
        tagPresenter.onTagClicked(tagClicked.id)
    }

    private fun styleMenuTextButton() {
        (applyMenuItem?.actionView as? TextView)
                ?.setTextColor(ContextCompat.getColor(this, if (isApplyButtonEnabled) R.color.x_green else R.color.black))
    }

    companion object {

        private const val TAG = "SelectTagActivity"
        private val DEFAULT_TOOLBAR_ELEVATION = dp(4).toFloat()
        private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0F

        /**
         * Used for both the launch extra and the result extra, so the caller reads the result with
         * this same key.
         */
        const val SELECTED_TAGS_EXTRA = "SelectTagActivity.extra_selected_tags"
        const val TAGS_GROUP_EXTRA = "SelectTagActivity.tags_group"

        fun newIntent(context: Context, tagGroup: PlaceTagGroup, selected: Set<Int>): Intent =
                Intent(context, SelectTagActivity::class.java).apply {
                    putExtra(TAGS_GROUP_EXTRA, tagGroup)
                    putIntSet(SELECTED_TAGS_EXTRA, selected)
                }
    }

}
