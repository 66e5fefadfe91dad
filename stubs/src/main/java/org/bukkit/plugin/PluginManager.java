// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler info) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	/** Records each @EventHandler method of the listener. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler info = m.getAnnotation(EventHandler.class);
			if (info != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, m, info));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.info().priority()));
	}

	/** Runs the handlers of the event's type by priority; one that ignores cancelled events is skipped once it is cancelled. */
	public void callEvent(Event event) {
		for (Handler h : handlers) {
			if (!h.method().getParameterTypes()[0].isInstance(event) || (h.info().ignoreCancelled() && event.isCancelled())) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (InvocationTargetException e) {
				// A handler's exception stops the dispatch here; Bukkit logs it and goes on.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
