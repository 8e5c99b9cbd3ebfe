/*
 * Event carrying one int index, set by the constructor, publicly writable.
 */
package com.lorbelix.app.event;

public class IndexEvent {

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
