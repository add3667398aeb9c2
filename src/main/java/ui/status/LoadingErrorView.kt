/*
 * Declares the loading and error display calls for an MVP view; showErrorWithRetry also carries
 * the action to run when the user retries.
 */
package ui.status

import com.arellomobile.mvp.MvpView

interface LoadingErrorView : MvpView {

    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    fun showErrorWithRetry(message: String, retry: () -> Unit)
    fun dismissError()
}
