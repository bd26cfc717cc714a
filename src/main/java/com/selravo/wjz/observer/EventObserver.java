package com.selravo.wjz.observer;

/**
 * Receives the app events it registered for with {@link ObserverRegistry}: 1 a new location fix,
 * 2 a network change (the data is the network type, -1 for none).
 */
public interface EventObserver {

    void update(Object data, int event);
}
