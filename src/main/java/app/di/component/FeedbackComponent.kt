/*
 * Module-less Dagger subcomponent that fills the @Inject members of the two NFC tag presenters
 * from bindings visible through its parent.
 */
package app.di.component

import nfc.PosNfcTagPresenter
import nfc.TableNfcTagPresenter
import dagger.Subcomponent

@Subcomponent
interface FeedbackComponent {
    fun inject(presenter: TableNfcTagPresenter)
    fun inject(presenter: PosNfcTagPresenter)

    @Subcomponent.Builder
    interface FeedbackComponentBuilder {
        fun build(): FeedbackComponent
    }
}
