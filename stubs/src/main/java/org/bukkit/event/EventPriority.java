// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH
}
