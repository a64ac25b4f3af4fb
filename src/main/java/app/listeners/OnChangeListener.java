/*
 * Single-method callback interface whose method takes no arguments and returns nothing.
 */
package app.listeners;

public interface OnChangeListener {
    void onChanged();
}
