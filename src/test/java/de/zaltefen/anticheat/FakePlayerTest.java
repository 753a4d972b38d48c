/*
 * Drives the public calls of FakePlayer against the players bob and staff and checks the packet
 * classes each viewer gets, in order. The assertions rely on each packets call yielding only what
 * was sent since the previous call for that viewer, so every list below covers the calls just
 * before it.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import de.zaltefen.anticheat.api.FakePlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FakePlayerTest extends ServerTest {

    private List<String> packetNames(String viewer) {
        return server.packets(viewer).stream().map(p -> p.getClass().getSimpleName()).collect(Collectors.toList());
    }

    @Test
    void eachCallSendsItsPacketsToTheViewers() {
        CraftPlayer bob = server.join("bob");
        FakePlayer npc = new FakePlayer(bob, "npc", UUID.randomUUID(), false, new Location(server.server.world, 3, 64, 3));
        int id = npc.getEntityID();
        assertSame(npc, FakePlayer.getByEntityID(id));
        // The lookup by name finds "npc" from "NPC", so it ignores case.
        assertSame(npc, FakePlayer.getByName("NPC"));
        // A made-up profile (exist false) is added to the tab list before the spawn and head
        // packets.
        assertEquals(Arrays.asList("PacketPlayOutPlayerInfo", "PacketPlayOutNamedEntitySpawn", "PacketPlayOutEntityHeadRotation", "PacketPlayOutPlayerInfo"), packetNames("bob"));
        npc.setLocation(new Location(server.server.world, 4, 64, 3, 90, 0));
        // The teleport packet carries the new x of 4.
        assertEquals(4, ((PacketPlayOutEntityTeleport) server.packets("bob").get(0)).x);
        npc.rotate(180, 10);
        npc.rotateHeadOnly(45, 0);
        npc.setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        // The rotate call and the head-only call send two packets each, so the equipment packet is
        // the fifth, and the helmet uses slot 4.
        assertEquals(4, ((PacketPlayOutEntityEquipment) server.packets("bob").get(4)).slot);
        assertEquals(Material.DIAMOND_HELMET, npc.getHelmet().getType());
        npc.playSwingArmAnimation();
        npc.removeFromTablist();
        npc.setPing(50);
        npc.remove();
        npc.playDamageAnimation();
        // The damage animation played after remove sends nothing, so the list ends with the
        // destroy packet.
        assertEquals(Arrays.asList("PacketPlayOutAnimation", "PacketPlayOutPlayerInfo", "PacketPlayOutPlayerInfo", "PacketPlayOutEntityDestroy"), packetNames("bob"));
        assertNull(FakePlayer.getByEntityID(id));

        // exist true borrows staff's existing profile, so no tab-list add comes before the spawn,
        // and bob sees it without being named as a viewer.
        new FakePlayer("staff", staff.getUniqueId(), true, new Location(server.server.world, 1, 64, 1));
        assertEquals(Arrays.asList("PacketPlayOutNamedEntitySpawn", "PacketPlayOutEntityHeadRotation", "PacketPlayOutPlayerInfo"), packetNames("bob"));
        // Clears staff's queue so that only the removeAll packets are checked.
        packetNames("staff");
        FakePlayer.removeAll();
        assertEquals(Arrays.asList("PacketPlayOutEntityDestroy"), packetNames("staff"));
    }
}
