/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.flyer.core.callback;

public interface OptionMarker { }
