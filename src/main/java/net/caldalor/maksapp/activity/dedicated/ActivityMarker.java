/*
 * Empty abstract class with no members, fields or methods.
 */
package net.caldalor.maksapp.activity.dedicated;

public abstract class ActivityMarker {
}
