package com.jalrolix.xemphim.event.model;

/**
 * Event posted on the EventBus: a key telling what happened and optional data.
 */
public class AppEvent {
    private final int key;
    private final Object data;

    public AppEvent(int key) {
        this(key, null);
    }

    public AppEvent(int key, Object data) {
        this.key = key;
        this.data = data;
    }

    public int getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
