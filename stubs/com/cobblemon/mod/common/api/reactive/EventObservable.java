// Stand-in for Cobblemon's event observable: subscribers in order, each handed every event emitted.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventObservable<T> {
    private static final List<EventObservable<?>> ALL = new ArrayList<>();
    private final List<Consumer<T>> subscribers = new ArrayList<>();

    public EventObservable() {
        ALL.add(this);
    }

    public void subscribe(Consumer<T> handler) {
        subscribers.add(handler);
    }

    public void emit(T event) {
        subscribers.forEach(subscriber -> subscriber.accept(event));
    }

    /** Each start of the stand-in server begins with no subscribers, as a new game process does. */
    public static void clearAll() {
        ALL.forEach(observable -> observable.subscribers.clear());
    }
}
