package app.places.view

import cd.MapPlacesView

/**
 * The map of the places of one chain.
 */
interface BribeRiaMapView : MapPlacesView
