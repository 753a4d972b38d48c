// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final Inventory inventory;
    private final InventoryAction action;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, InventoryAction action) {
        this.who = who;
        this.inventory = inventory;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryAction getAction() {
        return action;
    }
}
