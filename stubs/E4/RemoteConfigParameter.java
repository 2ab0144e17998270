/*
 * Stand-in for Firebase Remote Config's value: a parameter's text, empty when the parameter has no value.
 */
package E4;

public final class RemoteConfigParameter {

    private final String value;

    RemoteConfigParameter(String value) {
        this.value = value;
    }

    public String getStringValue() {
        return value == null ? "" : value;
    }
}
