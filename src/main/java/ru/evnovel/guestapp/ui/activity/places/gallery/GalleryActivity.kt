/*
 * Shows a two-column grid of gallery photos passed in through the launch intent. GalleryPresenter
 * gets the list from provideGalleryPresenter and pushes it back through showPhotos. Each tap on a
 * cell goes to the presenter, which can call switchToPhotoScreen to open PhotoActivity at that
 * photo. Scrolling the grid raises or flattens the toolbar's elevation.
 */
package ru.evnovel.guestapp.ui.activity.places.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.activity.BaseActivity

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

import kotlinx.android.synthetic.main.activity_gallery.*
import kotlinx.android.synthetic.main.view_toolbar.view.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.presentation.presenter.places.gallery.GalleryPresenter
import ru.evnovel.guestapp.presentation.view.places.gallery.GalleryView
import ru.evnovel.guestapp.ui.adapters.gallery.GalleryAdapterDelegate

import extensions.dpToPxFloat
import utils.getListExtra
import utils.getString
import utils.makeVisible
import utils.putListExtra

class GalleryActivity : BaseActivity(), GalleryView {

    @InjectPresenter
    internal lateinit var presenter: GalleryPresenter

    private fun initToolbar() {
        val contentView: View = ag_toolbar_container

        contentView.view_toolbar_left_icon.run {
            makeVisible()
            setOnClickListener { onBackPressed() }
        }

        contentView.view_toolbar_title.text = contentView.getString(R.string.gallery_toolbar_photo)
    }

    /**
     * The adapter is created with the activity, so showPhotos can fill it whenever the presenter
     * calls.
     */
    private val adapter = DelegationAdapter<GalleryItem>()

    private fun initViews() {
        adapter.addDelegates(GalleryAdapterDelegate { presenter.onItemClicked(it) })

        gallery_recycler.run {
            layoutManager = GridLayoutManager(this@GalleryActivity, 2)
            // Inside `run`, a plain `adapter` means the RecyclerView's own property, so the
            // qualified reference is needed to assign the activity's field.
            adapter = this@GalleryActivity.adapter
        }

        safeSubscribe {
            RxRecyclerView.scrollEvents(gallery_recycler).subscribe {
                // canScrollVertically(-1) is true once the list has moved away from the top. The
                // toolbar then gets a 4 dp shadow, and it goes back to 0 when scrolled to the top.
                ag_toolbar_container.elevation = if (gallery_recycler.canScrollVertically(-1)) DEFAULT_TOOLBAR_ELEVATION else DEFAULT_TOOLBAR_NO_ELEVATION
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        initToolbar()
        initViews()
    }

    override fun showPhotos(photos: List<GalleryItem>) {
        // Clearing first makes each call replace the list instead of appending to it.
        adapter.clear()
        adapter.addAll(photos)
    }

    override fun switchToPhotoScreen(photo: GalleryItem) {
        // indexOf gives the position of the first item equal to the tapped one. PhotoActivity
        // opens on that position and gets the full list for paging.
        startActivity(PhotoActivity.getIntent(this, adapter.items.indexOf(photo), adapter.items))
    }

    @ProvidePresenter
    fun provideGalleryPresenter(): GalleryPresenter {
        // The list is read under the same key that getIntent writes.
        val photos: List<GalleryItem> = intent.getListExtra(KEY_PHOTOS)
        return GalleryPresenter(photos)
    }

    companion object {

        private const val TAG = "GalleryActivity"
        private const val KEY_PHOTOS = "$TAG.photos"

        private val DEFAULT_TOOLBAR_ELEVATION = dpToPxFloat(4)
        /**
         * A const value is allowed here, unlike the elevation above, which is computed from the
         * screen density at runtime.
         */
        private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0f

        fun getIntent(context: Context, photos: List<GalleryItem>): Intent =
                Intent(context, GalleryActivity::class.java).apply {
                    putListExtra(KEY_PHOTOS, photos)
                }
    }
}
