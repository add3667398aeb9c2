/*
 * Builds one full-screen photo page: newInstance keeps the url in the arguments, onCreateView
 * makes a bare ImageView, and onViewCreated loads the url into it with Glide.
 */
package image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import ru.evnovel.client.R

/**
 * One page of the photo viewer: the picture at its url, fitted into the screen.
 */
class ImageFragment : Fragment() {

    companion object {
        private const val KEY_IMAGE_URL = "ImageFragment.image_url"

        fun newInstance(imageUrl: String): ImageFragment = ImageFragment().apply {
            // The url lives in the arguments bundle so it is still there when the system recreates
            // the fragment.
            arguments = Bundle(1).apply { putString(KEY_IMAGE_URL, imageUrl) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was not made through newInstance. The cast holds
        // because onCreateView always returns an ImageView. A failed load shows the large place
        // placeholder.
        Glide.with(view.context)
            .load(requireArguments().getString(KEY_IMAGE_URL))
            .error(R.drawable.placeholder_place_large)
            .into(view as ImageView)
    }
}
