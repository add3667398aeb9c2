/*
 * Shows a swipeable gallery of image URLs passed through the intent, with one ImageFragment per
 * URL and a toolbar title giving the current page and the total. The same "title" key carries the
 * starting index in the intent and the current page in the saved state, so a recreated screen
 * returns to the page the user left. ImageViewerPresenter gets 1-based page numbers once when the
 * viewer first opens and again on each page selection.
 */
package com.redmadrobot.plazius.ui.activity.image_viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity
import extensions.show
import image.ImageFragment
import imageviewer.ImageViewerPresenter
import kotlinx.android.synthetic.main.activity_image_viewer.*
import ru.evnovel.client.R

class ImageViewerActivity : BaseActivity(), MvpView {

    @InjectPresenter
    lateinit var imageViewerPresenter: ImageViewerPresenter

    /**
     * The value is non-null asserted, so the activity must be started with the URL list extra, as
     * createIntent does.
     */
    private val images by lazy { intent.getStringArrayListExtra(IMAGE_URLS)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)
        view_toolbar_left_icon.show()
        view_toolbar_left_icon.setOnClickListener { onBackClick() }
        // The saved page wins over the one requested by the intent
        val position = savedInstanceState?.getInt(TITLE) ?: intent.getIntExtra(TITLE, 0)
        // Skipped on recreation, so opening is reported once per visit and not again on each
        // configuration change.
        if (savedInstanceState == null) {
            imageViewerPresenter.onViewerOpened(images.size, position + 1)
        }
        setupPager(position)
    }

    private fun onBackClick() {
        onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TITLE, vpImages.currentItem)
    }

    /**
     * The index is 0-based, so for index 2 of 5 images the string gets 3 and 5.
     */
    private fun updateTitle(index: Int) {
        tvToolbarTitle.text = getString(R.string.image_viewer_title, index + 1, images.size)
    }

    private fun setupPager(position: Int) {
        vpImages.setAdapter(
            // o_2 taken as FragmentPagerAdapter (it or FragmentStatePagerAdapter, cannot be settled)
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int) = ImageFragment.newInstance(images[position])
                override fun getCount(): Int = images.count()
            }
        )
        vpImages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageSelected(position: Int) {
                imageViewerPresenter.onPageChanged(images.size, position + 1)
                updateTitle(position)
            }
        })
        vpImages.setCurrentItem(position)
        // Sets the title directly, since selecting the page already shown dispatches no page
        // change, for example at position 0.
        updateTitle(position)
    }

    companion object {

        private const val IMAGE_URLS = "image_urls"
        private const val TITLE = "title"

        /**
         * position is the 0-based starting page.
         */
        fun createIntent(context: Context, imageUrls: List<String>, position: Int): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putStringArrayListExtra(IMAGE_URLS, ArrayList(imageUrls))
            intent.putExtra(TITLE, position)
            return intent
        }
    }
}
