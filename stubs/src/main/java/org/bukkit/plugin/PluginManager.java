package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

// Stand-in for the Bukkit API's PluginManager: hands each event to the @EventHandler methods of the registered listeners.
public class PluginManager {
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		for(Listener listener : listeners.keySet()) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						// A handler's exception propagates and stops dispatch; Bukkit logs it and
						// calls the remaining handlers.
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		listeners.values().removeIf(plugin::equals);
	}
}
