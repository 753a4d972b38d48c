/*
 * Clears per-player check state when a player leaves the server. On each quit event it removes the
 * leaving player from the static maps and lists that the check classes, the plugin's ignore list
 * and the flag counter keep per player. As a result, no entry for that player outlasts the
 * session, and a player who rejoins starts with none of the earlier counts, locations or flags.
 */
package de.zaltefen.anticheat.manager;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.hacks.FastBow;
import de.zaltefen.anticheat.hacks.Fly;
import de.zaltefen.anticheat.hacks.InvWalk;
import de.zaltefen.anticheat.hacks.Killaura;
import de.zaltefen.anticheat.hacks.LongJump;
import de.zaltefen.anticheat.hacks.Macro;
import de.zaltefen.anticheat.hacks.Reach;
import de.zaltefen.anticheat.hacks.ScaffoldWalk;
import de.zaltefen.anticheat.hacks.Speed;
import de.zaltefen.anticheat.hacks.Step;
import de.zaltefen.anticheat.hacks.Tower;
import de.zaltefen.anticheat.hacks.Velocity;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class BukkitListener implements Listener{
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
	
		final Player p = e.getPlayer();
		
		FastBow.wait.remove(p);
		
		Fly.glideAmount.remove(p);
		Fly.glideHigh.remove(p);
		Fly.goUpBefore.remove(p);
		Fly.highLoc.remove(p);
		Fly.ignore.remove(p);
		Fly.PlayerLastLoc.remove(p);
		Fly.PlayerTickLoc.remove(p);
		Fly.PlayersY.remove(p);
		Fly.PlayersYcount.remove(p);
		Fly.saveLoc.remove(p);
		
		InvWalk.canMove.remove(p);
		InvWalk.hasInvOpen.remove(p);
		InvWalk.invMoveAmount.remove(p);
		
		LongJump.ignore.remove(p);
		LongJump.ignorebl.remove(p);
		LongJump.jump.remove(p);
		LongJump.lastBottom.remove(p);
		
		Macro.clicks.remove(p);
		
		Reach.hits.remove(p);
		Reach.lastLoc.remove(p);
		Reach.standstill.remove(p);
		Reach.targets.remove(p);
		
		Speed.ignoreCheck.remove(p);
		Speed.isToggling.remove(p);
		Speed.lastLoc.remove(p);
		Speed.schedulers.remove(p);
		Speed.sneakingTime.remove(p);
		Speed.moveValues.remove(p);
		Speed.values.remove(p);
		Speed.velocity.remove(p);
		Speed.shouldBe.remove(p);
		Speed.shouldWasBe.remove(p);
		Speed.wrongMove.remove(p);
		Speed.hasSpeeded.remove(p);
		Speed.jumpingUp.remove(p);
		Speed.wasInAir.remove(p);
		Speed.wasOnGround.remove(p);
		
		// This LongJump entry sits apart from the others above. Every per-player collection added
		// to a check needs its own removal line in this method, or its entries stay after quit.
		LongJump.wasonice.remove(p);
		
		Step.lastLoc.remove(p);
		
		Tower.block.remove(p);
		Tower.startLoc.remove(p);
		Tower.upVal.remove(p);
		
		LNC.ignore.remove(p);
		
		// Dropping the flag count here means a rejoining player starts from zero, instead of
		// keeping points that would otherwise wait for removePoints to decay them.
		Hacked.hacked.remove(p);
		Hacked.hacking.remove(p);
		
		Killaura.verdacht.remove(p);
		Killaura.state.remove(p);
		Killaura.bots.remove(p);
		
		ScaffoldWalk.dontLookAtBlockVal.remove(p);
		ScaffoldWalk.lookAtBlock.remove(p);
		ScaffoldWalk.lookAtBlockLoc.remove(p);
		
		Velocity.move.remove(p);
		Velocity.que.remove(p);
		Velocity.updated.remove(p);
		Velocity.verdacht.remove(p);
		
	}
	
}
