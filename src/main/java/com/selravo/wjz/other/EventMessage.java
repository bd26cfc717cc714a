package com.selravo.wjz.other;

/**
 * The message posted on the EventBus: an int type (the callers also read it as what, code,
 * event code or event id) and an optional payload.
 */
public class EventMessage<T> {

    private final int type;

    private final T data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getWhat() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getEventCode() {
        return type;
    }

    public int getEventId() {
        return type;
    }

    public T getData() {
        return data;
    }
}
