package icons

/**
 * The marker icons prepared for one place: the files drawn for the selected (active) and the
 * normal (passive) marker. A null path means no icon file is ready and the default marker is drawn.
 */
data class LoadedImageInfo(
    val activePath: String?,
    val passivePath: String?
)
