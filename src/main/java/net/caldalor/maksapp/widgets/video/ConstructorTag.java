package net.caldalor.maksapp.widgets.video;

/**
 * This is a dummy class to have multiple constructors. It's only used to distinguish between
 * overloaded constructors, thus it has no methods or members.
 */
public abstract class ConstructorTag {
}
