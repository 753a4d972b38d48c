/*
 * One expected knockback direction for a player, with a count of moves spent waiting for it. The
 * constructor appends the new entry to the player's list in Velocity.que and creates that list if
 * it is absent.
 */
package de.zaltefen.anticheat.hacks;

import java.util.ArrayList;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

 class shouldMove {
    public BlockFace direction;
    public int waiting;
    public Player p;
  
    public shouldMove(BlockFace face, Player p) {
      direction = face;
      waiting = 0;
      this.p = p;
      ArrayList<shouldMove> queArray;
      if (!Velocity.que.containsKey(p)) {
        queArray = new ArrayList<>();
      } else {
        queArray = Velocity.que.get(p);
      }
      queArray.add(this);
      Velocity.que.put(p, queArray);
    }

  }
