package gd

import android.net.Uri
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * A legal document, FAQ or other information page shown in a web view; documents the web view
 * cannot show (pdf, docx) and e-mail links open in other apps.
 */
interface InformationView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initWebView(url: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun applyToolbarTitle(title: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorMessage: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun reloadWebView()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBack()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUriViewActivity(uri: Uri, errorMessage: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendEmail(email: String, subject: String, body: String, cc: String, errorMessage: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
