/*
 * Pages a fixed list of photos in a ViewPager. Each page is a new full-size ImageView made in
 * instantiateItem, filled by Glide and returned as the page's key object. isViewFromObject matches
 * that key by identity, and destroyItem removes it from the container. A failed load calls
 * onLoadFailed for that page. The list is never changed here, so getCount stays the same.
 */
package ru.evnovel.guestapp.ui.adapters.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ru.evnovel.guestapp.model.GalleryItem

/**
 * The pages of a place's photos, one whole photo per page; [onLoadFailed] is called when a
 * photo cannot be loaded.
 */
class GalleryPagerAdapter(
    private val photos: List<GalleryItem>,
    private val onLoadFailed: () -> Unit
) : PagerAdapter() {

    override fun getCount(): Int = photos.size

    /**
     * The page object is the view itself, so reference identity is enough.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        Glide.with(container.context)
            .load(photos[position].url)
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadFailed()
                    // Returning false lets Glide go on with its own failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(image)
        container.addView(image)
        // The ImageView doubles as the key object that destroyItem later gets back.
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
