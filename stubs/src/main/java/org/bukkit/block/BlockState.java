// Stand-in for the Bukkit server API: only what the plugins here call.
package org.bukkit.block;

public class BlockState {
}
