/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package com.lorbelix.app.event;

public class ClearEvent {
}
