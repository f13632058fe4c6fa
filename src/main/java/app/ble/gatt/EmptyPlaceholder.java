/*
 * Declares another public final class that has no members.
 */
package app.ble.gatt;

public final class EmptyPlaceholder {}
