// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
