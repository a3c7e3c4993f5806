/*
 * Empty marker object that LoginActivity posts on the EventBus after a successful login.
 */
package com.welrolin.reloi.editor.loginAndVip.model;

public class UserEvent {

    public UserEvent() {
    }
}
