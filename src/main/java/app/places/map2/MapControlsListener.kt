package app.places.map2

/** What the map's own controls do: [onLocationClick] runs on a tap of the locate-me button. */
class MapControlsListener(
    val onLocationClick: () -> Unit
)
