/*
 * Keeps, per int event, a copy-on-write list of observers in a concurrent map; a list is created
 * the first time an event gets an observer. notify runs update on each observer of that event with
 * the given data, and does nothing for an event nobody registered for. addObserver and
 * removeObserver do exactly what register and unregister do.
 */
package com.selravo.wjz.observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the {@link EventObserver}s registered per event and tells them when the event happens.
 */
public class ObserverRegistry {

    private static final Map<Integer, List<EventObserver>> OBSERVERS = new ConcurrentHashMap<>();

    private ObserverRegistry() {
    }

    public static void register(EventObserver observer, int event) {
        List<EventObserver> list = OBSERVERS.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            OBSERVERS.put(event, list);
        }
        // The same observer registered twice for one event is kept once, so it gets one update per
        // notify.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static void unregister(EventObserver observer, int event) {
        List<EventObserver> list = OBSERVERS.get(event);
        if (list != null) {
            list.remove(observer);
        }
    }

    public static void addObserver(EventObserver observer, int event) {
        register(observer, event);
    }

    public static void removeObserver(EventObserver observer, int event) {
        unregister(observer, event);
    }

    /** Tells every observer of event about it, with data. */
    public static void notify(int event, Object data) {
        List<EventObserver> list = OBSERVERS.get(event);
        if (list != null) {
            // Iterating a snapshot means an observer that registers or unregisters inside update
            // does not change this pass.
            for (EventObserver observer : new ArrayList<>(list)) {
                observer.update(data, event);
            }
        }
    }
}
