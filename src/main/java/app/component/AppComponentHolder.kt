package app.component

/**
 * Process-wide access to the [ComponentControllerImpl] that owns the Dagger component tree.
 * The Application sets [instance] in its onCreate, before any screen asks for a component.
 */
object AppComponentHolder {

    lateinit var instance: ComponentControllerImpl
}
