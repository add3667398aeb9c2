package base

/**
 * An object that fills its own `@Inject` fields from the Dagger graph while it is constructed, so
 * whoever creates it gets it ready to use.
 */
interface Injector
