/*
 * Callback for a tap on a language row, given its position.
 */
package app.language;

public interface LanguageListener {
    void onLanguageClick(int position);
}
