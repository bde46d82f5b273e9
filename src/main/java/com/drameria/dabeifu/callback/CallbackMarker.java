/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.drameria.dabeifu.callback;

public interface CallbackMarker {
}
