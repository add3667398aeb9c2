package geolocation

/**
 * Turns locations into addresses for the screens that show where the user is.
 */
interface LocationGeocoder
