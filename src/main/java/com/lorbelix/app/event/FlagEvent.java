/*
 * Event holding a public boolean; the no-argument constructor leaves it false.
 */
package com.lorbelix.app.event;

public class FlagEvent {

    public boolean enabled;

    public FlagEvent() {

    }

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
