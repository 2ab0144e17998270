/*
 * Declares an empty abstract type with no members, so it adds no behaviour.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

public abstract class BaseRowMarker {
}
