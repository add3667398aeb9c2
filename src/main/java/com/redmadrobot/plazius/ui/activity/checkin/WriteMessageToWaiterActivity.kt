/*
 * Lets the user type a message to the waiter for one order and hands it to
 * WriteMessageToWaiterPresenter, which is built from the order id in the launching intent. The
 * send button is enabled only while the text field is non-empty. An RxJava stream of text changes
 * drives it, and its subscription lives in a CompositeDisposable released in onDestroy. When the
 * presenter calls close, the screen returns RESULT_OK to its caller.
 */
package com.redmadrobot.plazius.ui.activity.checkin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.rx.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.checkin.WriteMessageToWaiterPresenter
import ru.evnovel.client.R
import views.WriteMessageView

class WriteMessageToWaiterActivity : BaseActivity(), WriteMessageView {

    /**
     * Reports success to the caller; leaving through the toolbar icon skips setResult, so the
     * caller gets the default RESULT_CANCELED.
     */
    override fun close()
    {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //----------------------------------------- Lifecycle --------------------------------------//

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_message_to_waiter)
        initToolbar()
        initViews()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Disposing ends the text-change subscription, so it stops touching this activity's views
        // after destruction.
        disposables.dispose()
    }

    //------------------------------------------- Private Api -------------------------------------//

    private fun initToolbar()
    {
        findViewById<TextView>(R.id.centered_toolbar_title).apply {
            text = getString(R.string.waiter_message_title)
        }

        findViewById<RippleImageView>(R.id.view_toolbar_left_icon).apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    private fun initViews()
    {
        findViewById<Button>(R.id.write_message_send).setOnClickListener {
            // The text is read at click time rather than taken from the stream, so it matches what
            // is on screen.
            presenter.sendMessageToWaiter(
                findViewById<EditText>(R.id.activity_write_message_to_waiter_text_input).text.toString()
            )
        }

        // RxBinding's textChanges emits the current text on subscribe, so with an empty field the
        // button starts disabled; typing "a" enables it, and deleting it disables it again.
        findViewById<EditText>(R.id.activity_write_message_to_waiter_text_input).textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.log(
                    "WriteMessageToWaiterActivity",
                    "$it"
                )
                findViewById<Button>(R.id.write_message_send).isEnabled = it.isNotEmpty()
            }, {
                // Errors are only logged; the stream then ends and the button keeps its last
                // state.
                Logger.log("WriteMessageToWaiterActivity", it)
            }
            )
            .addTo(disposables)
    }

    //------------------------------------------------ MVP --------------------------------------------------//

    @InjectPresenter
    lateinit var presenter: WriteMessageToWaiterPresenter

    @ProvidePresenter
    fun createPresenter() =
        WriteMessageToWaiterPresenter(orderId)

    //--------------------------------------- Static Api -------------------------------------------------//

    companion object {
        fun getIntent(context: Context, orderId: String, organizationId: String): Intent =
            Intent(context, WriteMessageToWaiterActivity::class.java)
                .putExtra("WriteMessageToWaiterActivity.key_bundle_order_id", orderId)
                .putExtra("WriteMessageToWaiterActivity.key_bundle_organization_id", organizationId)
    }

    //--------------------------------------------- Bundler ---------------------------------------------//

    private val orderId by lazy {
        // The !! throws if the extra is missing; getIntent always puts it.
        intent.getStringExtra("WriteMessageToWaiterActivity.key_bundle_order_id")!!
    }

    private val organizationId by lazy {
        intent.getStringExtra("WriteMessageToWaiterActivity.key_bundle_organization_id")!!
    }


    /**
     * Created along with the activity, so it exists before initViews adds to it.
     */
    private val disposables = CompositeDisposable()
}
