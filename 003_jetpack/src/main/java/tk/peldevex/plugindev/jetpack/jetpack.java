/*
 * Bukkit plugin that logs its name and version on enable and disable and handles a /jetpack
 * command toggling flight. Checks run in order: any argument prints version and usage, console
 * senders are refused, the jetpack.use permission is required, then the helmet, chestplate,
 * leggings and boots must each be gold. Any failed armor check sends the same safety message.
 */
package tk.peldevex.plugindev.jetpack;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * JetPack plugin
 */ 
public class jetpack extends JavaPlugin {
	static final Logger log = Logger.getLogger("Minecraft");
        public void onEnable() {
                log.info(String.format("[%s] enabled version %s",
                                getDescription().getName(),
                                getDescription().getVersion()));
        }
        public void onDisable() {
                log.info(String.format("[%s] disabled version %s",
                                getDescription().getName(),
                                getDescription().getVersion()));
        }
        public boolean onCommand(CommandSender cs,Command cmd, String lbl, String[] arg) {
        	// Compares the typed label, so a command reached under another label falls through to
        	// return false.
        	if(lbl.equalsIgnoreCase("jetpack")){
        		// Any argument at all, such as "/jetpack help", prints info instead of toggling
        		// flight.
        		if(arg.length!=0){
        			cs.sendMessage(String.format("JetPack %s by PluginAuthor.",getDescription().getVersion()));
        			cs.sendMessage("Use /jetpack to fly.");
        			return true;
        		}
        		if(!(cs instanceof Player)){
        			cs.sendMessage("Good luck flying from the console... :P");
        			return true;
        		}
        		Player p=(Player) cs;
        		if(!p.hasPermission("jetpack.use")){
        			p.sendMessage("You no haz permz to use JetPack!");
        			return true;
        		}
        		PlayerInventory inv=p.getInventory();
        		// Each slot is null-checked before getType because an empty slot may come back as
        		// null.
        		if(inv.getHelmet()!=null&&inv.getHelmet().getType()==Material.GOLD_HELMET){
        			if(inv.getChestplate()!=null&&inv.getChestplate().getType()==Material.GOLD_CHESTPLATE){
        				if(inv.getLeggings()!=null&&inv.getLeggings().getType()==Material.GOLD_LEGGINGS){
        					if(inv.getBoots()!=null&&inv.getBoots().getType()==Material.GOLD_BOOTS){
        						// Enabling allows flight before setting flying, since flying
        						// cannot be turned on while flight is disallowed; disabling undoes
        						// them in reverse.
        						if(!p.isFlying()){
        							p.sendMessage("Have fun with your jetpack!");
                					p.setAllowFlight(true);
                					p.setFlying(true);
                					return true;
        						}
        						// Always true here, because the non-flying case already returned.
        						if(p.isFlying()){
        							p.setFlying(false);
        							p.setAllowFlight(false);
        							return true;
        						}
        					}
        					// Boots failed; each outer level repeats this message for its own
        					// slot.
        					p.sendMessage("SAFETY: You need to wear the right equipment before flying!");
                			return true;
                		}
            			p.sendMessage("SAFETY: You need to wear the right equipment before flying!");
            			return true;
        			}
        			p.sendMessage("SAFETY: You need to wear the right equipment before flying!");
        			return true;
        		}
        		p.sendMessage("SAFETY: You need to wear the right equipment before flying!");
        		return true;
        	}
        	// False tells Bukkit the command was not handled, so it shows the usage text.
        	return false;
        }
}
