package settings;

/**
 * Told when a setting's switch is turned on or off.
 */
public interface SettingsToggleListener {
    void onToggleSettingChanged(Object setting, boolean isEnabled);
}
