/*
 * Combines Map with Marker and adds a single find method that takes a key.
 */
package app.collection;

import app.markers.Marker;

import java.util.Map;

public interface KeyedMap extends Map, Marker {

  Object find(Object key);
}
