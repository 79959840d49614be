// Stand-in for Forge 47's net.minecraftforge.eventbus.EventBus, the IEventBus implementation (host not served by any registry).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** typeKnown false: a lambda whose event type Java erases; a failed cast at its entry means "not for it". */
    private record Listener(Class<?> type, boolean typeKnown, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> call, Set<Class<?>> rejected) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            // Forge takes only public methods, but here declared methods of any access are used,
            // and a Class target's superclasses are not scanned.
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(params[0], true, sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e), null));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge reads a lambda's event type from its generic signature. Here an unresolved lambda
        // is tried against every event and skipped for that event class after a ClassCastException
        // at its entry.
        Class<?> type = declaredType(consumer.getClass());
        @SuppressWarnings("unchecked") Consumer<Event> call = (Consumer<Event>) consumer;
        add(new Listener(type == null ? Event.class : type, type != null, EventPriority.NORMAL, false, call,
                ConcurrentHashMap.newKeySet()));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        @SuppressWarnings("unchecked") Consumer<Event> call = (Consumer<Event>) consumer;
        add(new Listener(eventType, true, priority, receiveCanceled, call, null));
    }

    /** The T of a (non-lambda) class implementing Consumer<T>, else null. */
    private static Class<?> declaredType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class
                        && p.getActualTypeArguments()[0] instanceof Class<?> arg) return arg;
            }
        }
        return null;
    }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= l.priority().ordinal()) i++;
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.typeKnown()) {
                l.call().accept(event);
            } else if (!l.rejected().contains(event.getClass())) {
                callUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    private void callUntyped(Listener l, Event event) {
        try {
            l.call().accept(event);
        } catch (ClassCastException ex) {
            // The lambda's own entry cast runs in a hidden frame, so its failure shows this method on top.
            StackTraceElement[] trace = ex.getStackTrace();
            boolean atEntry = trace.length == 0 || (trace[0].getClassName().equals(EventBus.class.getName())
                    && trace[0].getMethodName().equals("callUntyped"));
            if (!atEntry) throw ex;
            l.rejected().add(event.getClass());
        }
    }
}
