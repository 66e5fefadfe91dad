// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit;

public enum ChatColor {
	RED("\u00a7c");

	private final String code;

	ChatColor(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
