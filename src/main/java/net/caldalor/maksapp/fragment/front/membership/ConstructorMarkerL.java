package net.caldalor.maksapp.fragment.front.membership;

/**
 * Empty marker class.
 */
public abstract class ConstructorMarkerL { }
