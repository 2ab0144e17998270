/*
 * A stateless singleton whose text form is "kotlin.Unit".
 */
package app.lazy;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    public String toString() {
        return "kotlin.Unit";
    }
}
