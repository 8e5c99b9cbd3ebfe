/*
 * Event carrying one int, set by the constructor and publicly writable.
 */
package com.lorbelix.app.event;

public class CountEvent {

    public int value;

    public CountEvent(int value) {
        this.value = value;
    }
}
