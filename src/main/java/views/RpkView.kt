package views

import android.graphics.Bitmap
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The guest's payment code (RPK) as an image for the cash desk, renewed when it expires.
 */
interface RpkView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    /** Shows the code drawn as [code]. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(code: Bitmap)

    /** The code could not be had: a stub with retry shows instead. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    /** The shown code has expired: the screen asks for a new one. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyToRefreshRpk()
}
