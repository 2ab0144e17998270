/*
 * Abstract class with no members, fields or methods of its own.
 */
package net.caldalor.maksapp.adapter.recycler;

public abstract class AbstractPlaceholderB {
}
