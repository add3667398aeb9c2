/*
 * Gets the user's avatar source choice, either gallery or camera, from the avatar options
 * fragment.
 */
package profile

interface AvatarVariantsClickListener {

    fun onClickGallery()

    fun onClickCamera()
}
