/*
 * Event pairing a String key with a String value, both public.
 */
package com.lorbelix.app.event;

public class KeyValueEvent {

    public String key;
    public String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
