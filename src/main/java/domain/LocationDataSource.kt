package domain

/**
 * A source of the user's location data; the repositories that keep it are known by this type.
 */
interface LocationDataSource
