/*
 * Defines one callback taking an event id and variable arguments.
 */
package com.pelmebex.core.events;

public interface EventDispatcher {

     public void dispatch(int eventId, Object... args);
}
