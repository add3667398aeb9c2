/*
 * Shows gallery photos full-screen in a swipeable pager, starting at a given position. The photos
 * and the start position come from the intent and go to PhotoPresenter. The presenter calls
 * loadPhotos, showPhotoAt and updateToolbarTitle. Each page change is reported back to the
 * presenter through onPageSelected.
 */
package ru.evnovel.guestapp.ui.activity.places.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.ui.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_photo.*
import kotlinx.android.synthetic.main.view_toolbar.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.presentation.presenter.places.gallery.PhotoPresenter
import ru.evnovel.guestapp.presentation.view.places.gallery.PhotoView
import ru.evnovel.guestapp.ui.adapters.gallery.GalleryPagerAdapter

import utils.getListExtra
import extensions.getStatusBarHeight
import utils.makeVisible
import utils.putListExtra

class PhotoActivity :
        BaseActivity(),
        PhotoView,
        ViewPager.OnPageChangeListener {

    @InjectPresenter
    internal lateinit var presenter: PhotoPresenter

    private fun initToolbar() {
        view_toolbar_left_icon.run {
            makeVisible()
            setOnClickListener { onBackPressed() }
        }

        // The toolbar's top margin is set to the status bar height, which pushes it down below the
        // status bar. This assumes the container's layout params are MarginLayoutParams, or the
        // cast throws.
        ap_toolbar_container.layoutParams.run {
            this as ViewGroup.MarginLayoutParams
            topMargin = resources.getStatusBarHeight()
        }
    }

    private fun initViews() {
        // The listener is registered before any adapter is set, so page selections are reported
        // from the first load on.
        ap_vp_container.addOnPageChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        initToolbar()
        initViews()
    }

    override fun loadPhotos(photos: List<GalleryItem>) {
        // The pager adapter gets a callback that shows a generic error message when it reports a
        // failure.
        ap_vp_container.adapter = GalleryPagerAdapter(photos) {
            showMessageFromResource(this@PhotoActivity, R.string.error_occurred)
        }
    }

    override fun showPhotoAt(position: Int) {
        // Setting a different current item also fires onPageSelected, which sends that position
        // back to the presenter.
        ap_vp_container.currentItem = position
    }

    override fun updateToolbarTitle(title: String) {
        view_toolbar_title.text = title
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        // Only page selection matters here. Scroll progress and state changes are ignored.
        presenter.onItemChanged(position)
    }

    @ProvidePresenter
    fun providePhotoPresenter(): PhotoPresenter {
        val photos: List<GalleryItem> = intent.getListExtra(KEY_PHOTOS)
        // If the intent has no position, the pager starts at the first photo.
        val currentPos = intent.getIntExtra(KEY_CURRENT_PHOTO_POS, 0)
        return PhotoPresenter(photos, currentPos)
    }

    companion object {

        private const val TAG = "PhotoActivity"
        private const val KEY_CURRENT_PHOTO_POS = "$TAG.current_photo_pos"
        private const val KEY_PHOTOS = "$TAG.photos"

        /**
         * Both the position and the list use TAG-prefixed keys that match the reads in
         * providePhotoPresenter.
         */
        fun getIntent(context: Context, currentPosition: Int,
                      photos: List<GalleryItem>): Intent =
                Intent(context, PhotoActivity::class.java).apply {
                    putExtra(KEY_CURRENT_PHOTO_POS, currentPosition)
                    putListExtra(KEY_PHOTOS, photos)
                }

    }
}
