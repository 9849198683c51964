// Stand-in for Architectury API's Event: listeners kept in order, and an invoker that calls each.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try {
                for (T listener : listeners) {
                    method.invoke(listener, args);
                }
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return null;
        });
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Fires the event: calls every listener, in the order they registered. */
    public T invoker() {
        return invoker;
    }
}
