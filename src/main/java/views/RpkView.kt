package views

import android.graphics.Bitmap
import com.arellomobile.mvp.MvpView

/**
 * Contract of the payment code screen: the code's picture, the loading and the stub with retry,
 * and the request to renew the code when it expires.
 */
interface RpkView : MvpView {

    fun showLoading()

    fun showContent(code: Bitmap)

    fun showStub()

    fun notifyToRefreshRpk()
}
