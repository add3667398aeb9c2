/*
 * Runs the name-entry screen of the auth flow. Typed text and the button press go to the
 * presenter, which calls back to relabel the button, switch between loading and content, or report
 * an error. An optional ExternalAction travels in the intent extras, is read back on first use and
 * is passed to the presenter's constructor.
 */
package ru.evnovel.guestapp.ui.activity.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.component.AppComponentHolder
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.rx.subscribeObservable
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.auth.EnterNamePresenter
import ru.evnovel.guestapp.presentation.view.auth.EnterNameView
import ru.evnovel.guestapp.ui.view.StateViewGroup

class EnterNameActivity : BaseActivity(), EnterNameView {

    companion object {
        private const val KEY_EXTERNAL_ACTION = "EnterNameActivity.external_action"
        private const val TAG = "EnterNameActivity"

        /**
         * With a null action no extra is stored, so the safe cast in externalAction later yields
         * null.
         */
        fun getIntent(context: Context, action: ExternalAction?): Intent {
            val intent = Intent(context, EnterNameActivity::class.java)

            if (action != null) {
                intent.putExtra("EnterNameActivity.external_action", action)
            }

            return intent
        }
    }

    @InjectPresenter
    internal lateinit var presenter: EnterNamePresenter

    /**
     * Reads the extra with the same key string used in getIntent; being lazy, the intent is only
     * read when providePresenter first needs it.
     */
    private val externalAction: ExternalAction? by lazy {
        intent.getSerializableExtra("EnterNameActivity.external_action") as? ExternalAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's creation logic runs.
        AppComponentHolder.instance.getAuth().inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_enter_name)
        initViews()
    }

    private fun initViews() {
        // RxTextView emits the current text on subscribe and then every edit, so the presenter can
        // choose the skip or next label from the start.
        safeSubscribe {
            subscribeObservable(RxTextView.textChanges(findViewById<EditText>(ViewIds.enter_name_et))) {
                presenter.onTextChange(it.toString())
            }
        }

        // The click reads the field's text at that moment rather than the last value sent through
        // onTextChange.
        findViewById<Button>(ViewIds.enter_name_button).setOnClickListener {
            val name = findViewById<EditText>(ViewIds.enter_name_et).text.toString()

            presenter.onButtonClicked(name)
        }
    }

    @ProvidePresenter
    fun providePresenter(): EnterNamePresenter {
        return EnterNamePresenter(externalAction)
    }

    override fun setButtonToSkip() {
        findViewById<Button>(ViewIds.enter_name_button).text = resources.getString(R.string.enter_name_skip)
    }

    override fun setButtonToNext() {
        findViewById<Button>(ViewIds.enter_name_button).text = resources.getString(R.string.enter_name_next)
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.enter_name_state).showLoading()
    }

    override fun showContent() {
        findViewById<StateViewGroup>(ViewIds.enter_name_state).showContent()
    }

    override fun showError(errorMessage: String) {
        showMessage(this, errorMessage)
    }

}
