/*
 * Empty event that App.requireLogin posts when isLoggedIn returns false.
 */
package com.lorbelix.app.event;

public class LoginRequiredEvent {
}
