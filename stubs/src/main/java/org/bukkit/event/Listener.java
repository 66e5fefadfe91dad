// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit.event;

public interface Listener {
}
