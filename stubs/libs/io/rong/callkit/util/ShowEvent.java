// Stand-in for io.rong.callkit.util.ShowEvent (the app's EventBus event, kept in the CallKit module; cf. ShowEventButton).
package io.rong.callkit.util;

public class ShowEvent {
    public String message;
    public int position;
    public int state;

    public static ShowEvent getInstance(String message, int position) {
        return new ShowEvent(message, position, 0);
    }

    public static ShowEvent getInstance(String message, int position, int state) {
        return new ShowEvent(message, position, state);
    }

    private ShowEvent(String message, int position, int state) {
        this.message = message;
        this.position = position;
        this.state = state;
    }
}
