/*
 * Shows the about screen: a collapsing app bar whose back icon changes colour as it scrolls, and
 * the installed app version. onCreate only sets the layout; the rest of the setup happens in
 * init(), which comes from AboutView and finds its views by id, so it needs that layout to be in
 * place first. After that, the offset listener added in initToolbar calls
 * updateNavigationIconColor on every app bar scroll, and that method asks toolbarIconColor which
 * colour resource to use.
 */
package com.redmadrobot.plazius.ui.activity.profile

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.ids.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.profile.InitPresenter
import ru.evnovel.client.R
import app.rx.ActivityNavigator
import utils.ViewUtils
import app.view.AboutView
import com.arellomobile.mvp.presenter.InjectPresenter

class AboutActivity : BaseActivity(), AboutView {
    @InjectPresenter
    lateinit var presenter: InitPresenter

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AboutActivity::class.java)
        }
    }

    // Picks the navigation icon colour for the collapsed or the expanded toolbar
    private fun toolbarIconColor(verticalOffset: Int): Int {
        // AppBarLayout reports an offset of 0 when fully expanded and a negative offset as it
        // collapses, so height plus offset is the part still visible. The icon switches once that
        // drops below twice the minimum height. With height 600 and minimum height 100, the
        // threshold is 200: an offset of -450 leaves 150 and picks the collapsed colour, while an
        // offset of 0 leaves 600 and picks the expanded colour.
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar)
        val scrollRange = collapsingToolbarLayout.height + verticalOffset
        val maxScrollRange = ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 2
        return if (scrollRange < maxScrollRange) {
            R.color.about_app_toolbar_icon_collapsed
        } else {
            R.color.about_app_toolbar_icon_expanded
        }
    }

    private fun updateNavigationIconColor(layout: AppBarLayout?, verticalOffset: Int) {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        val navigationIcon = toolbar.navigationIcon
        // SRC_ATOP tints only the icon's own pixels. If no navigation icon is set, the safe call
        // skips the tint.
        navigationIcon?.setColorFilter(ViewUtils.getColorCompat(this, toolbarIconColor(verticalOffset)), PorterDuff.Mode.SRC_ATOP)
    }

    private fun initToolbar() {
        // A translucent status bar lets the collapsing header draw behind it, which is why the
        // toolbar gets top padding below.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // The toolbar is drawn under the translucent status bar
        toolbar.setPadding(0, ActivityNavigator.getStatusBarHeight(toolbar.context), 0, 0)

        setSupportActionBar(toolbar)
        // Shows the up button with its own back drawable and hides the title.
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            it.setHomeAsUpIndicator(R.drawable.ic_back_black)
        }

        val appBarLayout = findViewById<AppBarLayout>(ViewIds.app_bar_layout)
        // Fires on every scroll step of the app bar, so the icon colour tracks the collapse as it
        // happens.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset -> updateNavigationIconColor(layout, verticalOffset) })
    }

    private fun showVersionName() {
        // Flags 0 asks for the basic package info, which is enough for the version name.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        val version = packageManager.getPackageInfo(packageName, 0).versionCode

        val versionTextView = findViewById<TextView>(ViewIds.version_text)
        versionTextView.text = this.getString(R.string.about_new_version_label, versionName)
    }

    override fun init() {
        initToolbar()
        showVersionName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id of the up button in the action bar enabled in initToolbar,
        // so tapping it behaves like the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
