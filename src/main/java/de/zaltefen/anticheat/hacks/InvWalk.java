/*
 * Holds back and flags players who walk on the ground while their own inventory is open, unless a
 * grace counter is running for them. Clicks in that inventory add the player to hasInvOpen, and
 * closing removes them. Joining, the first such click and any velocity change create or raise the
 * player's entry in canMove. Each impulse call lowers every entry by one and drops those already
 * at zero. Some clicks also spawn a Killaura test bot.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

/**
 * ZalteFen Inventory Walk / Auto Armor
 *
 */
public class InvWalk implements Listener {
	/**
	 * Players who clicked in their own inventory since they last closed one; Killaura reads this
	 * to place its bots in front of them.
	 */
	public static HashSet<Player> hasInvOpen = new HashSet<>();
	/**
	 * Remaining grace per player; onMove skips any player with an entry, so even an entry at 0
	 * still exempts them until impulse removes it.
	 */
	public static HashMap<Player, Integer> canMove = new HashMap<>();
	public static HashMap<Player, Integer> invMoveAmount = new HashMap<>();
	
	@EventHandler
	public void onInvClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		if(LNC.ignore.contains(p))return;
		hasInvOpen.remove(p);
		invMoveAmount.remove(p);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p))return;
		canMove.put(p, 100);
	}
	@EventHandler
	public void invInteract(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(LNC.ignore.contains(p))return; 
		// CRAFTING is the view type of a player's own inventory, so chests and other containers
		// are ignored.
		if(e.getInventory().getType() != InventoryType.CRAFTING)return;
		if(e.getAction() == InventoryAction.PLACE_ALL)return;
		if(Math.random() < 0.2) {
			Killaura.spawnTestBot(p);
		}
		// Only the first click after opening grants grace, so repeated clicks do not keep
		// extending it.
		if(!hasInvOpen.contains(p)){
			addCanMove(p, 30);
		}
		hasInvOpen.add(p);
	}
	public static void addCanMove(Player p, int ticks) {
		// An entry counted down to 0 has no grace left and counts as none.
		if(!canMove.containsKey(p) || canMove.get(p) <= 0) {
			canMove.put(p, ticks);
		}else {
			// Integer division makes the bonus shrink as grace grows: 10 left plus 30 gives 10 +
			// 3*10 = 40, but 50 left plus 30 gives 50 + 0*10 = 50.
			int val = canMove.get(p) + ((ticks / canMove.get(p)) * 10);
			canMove.put(p, val);
		}
	}
	public static void impulse() {
		ArrayList<Player> rmv = new ArrayList<>();
		for(Player p : canMove.keySet()) {
			// An entry spends one call at 0 before it is removed on the next call.
			if(canMove.get(p) <= 0)rmv.add(p);else canMove.put(p, canMove.get(p) - 1);
		}
		// Removal happens after the loop because removing keys while iterating keySet would fail.
		for(Player p : rmv) canMove.remove(p);
	}
	@EventHandler
	public static void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p))return;
		if(canMove.containsKey(p))return;
		if(!hasInvOpen.contains(p))return;
		if(Fly.isBlockNearby(p.getLocation(), Material.WATER))return;
		if(Fly.isBlockNearby(p.getLocation(), Material.LAVA))return;
		if(!p.isOnGround())return;
		// Sends the player back to where the move started, which undoes the step.
		p.teleport(e.getFrom());
		for(Player all : Bukkit.getOnlinePlayers()) if(all.hasPermission("LNC.Seeflags")) all.sendMessage(LNC.PREFIX + "Player "+ p.getName() +" was flagged for InventoryWalk" + "(InvWalk:42)");
		if(invMoveAmount.containsKey(p)) {
			invMoveAmount.put(p, invMoveAmount.get(p) + 1);
		}else {
			invMoveAmount.put(p, 1);
		}
		// The sixth flagged move since the inventory was last closed reports the hack and closes
		// the inventory.
		if(invMoveAmount.get(p) > 5) {
			Hacked.PlayerHack(p, "Inventory Walk / Auto Armor", 1);
			p.closeInventory();
		}
	}
	@EventHandler
	public void onVelocity(PlayerVelocityEvent e) {
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p))return;
		// Sums the absolute axis components, so a velocity of (0.4, 0.4, 0) gives 0.8 and asks for
		// 400 ticks of grace.
		double val = Math.abs(e.getVelocity().getX()) + Math.abs(e.getVelocity().getY()) + Math.abs(e.getVelocity().getZ());
		addCanMove(p, (int) (val * 500));
	}
}
