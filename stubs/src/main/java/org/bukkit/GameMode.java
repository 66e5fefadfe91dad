// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE
}
