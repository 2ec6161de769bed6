package events;

/**
 * Posted on EventBus by the player service: an action name and its value.
 */
public class MessageEvent {
    /**
     * Both public fields stay mutable after construction.
     */
    public String message, value;

    public MessageEvent(String message, String value) {
        this.message = message;
        this.value = value;
    }
}
