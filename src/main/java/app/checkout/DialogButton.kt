/*
 * Lists three dialog buttons; DeferredResultInvoker captures one along with a flag.
 */
package app.checkout

enum class DialogButton {
    NEUTRAL, POSITIVE, NEGATIVE
}
