// Stand-in for Forge's event bus implementation: handlers called in the order they were registered.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus implements IEventBus {
    private record Listener(Object target, Method method) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            // Forge throws on a handler of the wrong static kind instead of skipping it.
            if (Modifier.isStatic(method.getModifiers()) != statics) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Handler " + method + " must take exactly one Event");
            }
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method));
        }
    }

    @Override
    public boolean post(Event event) {
        // Handlers run in registration order even after one cancels, while Forge orders them by
        // priority and skips those without receiveCanceled.
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method().invoke(listener.target(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
