package color

import androidx.annotation.ColorRes

/**
 * The status bar colour a screen wants while it is shown.
 */
sealed class ColorConfig {

    /** Always the colour [colorRes]. */
    data class Fixed(@ColorRes val colorRes: Int) : ColorConfig()
}
