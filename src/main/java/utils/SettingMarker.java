package utils;

/**
 * Saved as a setting's value to mean "on".
 */
public class SettingMarker {
}
