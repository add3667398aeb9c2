package images

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide request listener for callers that only care about the loaded resource: [onResourceReady]
 * gets it (return true to keep Glide from setting it on the target); a failed load is left to Glide.
 */
abstract class ResourceReadyListener<T, R> : RequestListener<T, R> {

    abstract fun onResourceReady(resource: R): Boolean

    override fun onException(e: Exception?, model: T, target: Target<R>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(
        resource: R,
        model: T,
        target: Target<R>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean = onResourceReady(resource)
}
