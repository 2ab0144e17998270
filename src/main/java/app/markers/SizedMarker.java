package app.markers;

/**
 * Marks a read-only collection or set whose size is computed.
 */
public interface SizedMarker extends Marker {
}
