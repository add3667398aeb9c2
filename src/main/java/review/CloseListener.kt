/*
 * Callback that receives whether a close came from a positive click.
 */
package review

interface CloseListener {
    fun close(positiveClick: Boolean)
}
