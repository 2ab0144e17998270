package app.markers;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Marks a read-only collection type (a map, an iterator) the way Kotlin's own marker does, so Kotlin code
 * treats it as read-only.
 */
public interface Marker extends KMappedMarker {
}
