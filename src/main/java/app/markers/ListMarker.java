package app.markers;

/**
 * Marks a read-only list.
 */
public interface ListMarker extends Marker {
}
