/*
 * Holds a message or a numeric state, optionally with a position, and is built only through static
 * factories that choose which fields are set while the rest keep Java defaults.
 */
package com.velvaza.audiorecordbutton;

public class ShowEventButton {
    public int position;
    public String message;
    public int state;

    /**
     * Position and state stay 0 here, so a receiver cannot tell this event from one created with
     * an explicit position of 0.
     */
    public static ShowEventButton getInstance(String message) {
        return new ShowEventButton(message);
    }

    public static ShowEventButton getInstance(String message, int position) {
        return new ShowEventButton(message, position);
    }

    /**
     * The message stays null here, so receivers of state events should not read it.
     */
    public static ShowEventButton getInstance(int state, int position) {
        return new ShowEventButton(state, position);
    }

    private ShowEventButton(String message) {
        this.message = message;
    }

    private ShowEventButton(String message, int position) {
        this.message = message;
        this.position = position;
    }

    private ShowEventButton(int state, int position) {
        this.state = state;
        this.position = position;
    }
}
