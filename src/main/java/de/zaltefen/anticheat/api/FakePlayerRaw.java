/*
 * Builds an NMS EntityPlayer that is never added to a world and uses it only as the source of
 * packets for the players in cansee. The constructor fixes the position and the entity id, and
 * each method updates the held location, equipment or ping and then sends the matching packets
 * through send. cansee holds the caller's list itself, not a copy, so a later change to that list
 * changes who receives every later packet. destroy only sends a destroy packet and leaves this
 * object and its tab-list entry as they are.
 */
package de.zaltefen.anticheat.api;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntity.PacketPlayOutEntityLook;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import com.mojang.authlib.GameProfile;

/**
 * A player entity that exists only in packets sent to the players in cansee. The server itself
 * never knows it.
 */
class FakePlayerRaw
{
	/**
	 * Taken from the NMS entity in the constructor; the look, equipment and destroy packets name
	 * the entity by this id.
	 */
	int entityID;
	Location location;
	String name;
	ArrayList<Player> cansee;
	private EntityPlayer npc;
	/**
	 * Indexed by the equipment packet's slot number, so a slot outside 0 to 4 throws in
	 * setEquipment before any packet is sent.
	 */
	private ItemStack[] equipment = new ItemStack[5];
	
	FakePlayerRaw(ArrayList<Player> cansee, String name, UUID uuid, Location location)
	{
		this.cansee = cansee;
		this.name = name;
		this.location = location;
		WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
		// The entity gets a server and an interact manager only so it can be constructed; the
		// world is used but the entity is never spawned into it.
		npc = new EntityPlayer(((CraftServer) Bukkit.getServer()).getServer(), world, new GameProfile(uuid, name), new PlayerInteractManager(world));
		npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		entityID = npc.getId();
	}
	
	private void send(Packet<?> packet)
	{
		for(Player p : cansee)
			((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}
	
	/**
	 * Turns degrees into 256ths of a turn, e.g. 90 gives 64 and 270 gives 192, which the cast to
	 * byte wraps to -64.
	 */
	private static byte angle(float degrees)
	{
		return (byte) (degrees * 256F / 360F);
	}
	
	void spawn(boolean exist)
	{
		// A client shows a player entity only for a profile on its tab list. An existing profile
		// (a borrowed online player's) is there already; a made-up one is added here, and its
		// caller removes it again with removeFromTablist.
		if(!exist) addToTablist();
		send(new PacketPlayOutNamedEntitySpawn(npc));
		// The head gets its own packet so that it faces the location's yaw from the first frame.
		send(new PacketPlayOutEntityHeadRotation(npc, angle(location.getYaw())));
	}
	void teleport(Location l)
	{
		location = l;
		// The npc is moved first because the teleport packet reads its position and angles from
		// the npc.
		npc.setLocation(l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
		send(new PacketPlayOutEntityTeleport(npc));
		send(new PacketPlayOutEntityHeadRotation(npc, angle(l.getYaw())));
	}
	void headRotation(float yaw, float pitch)
	{
		// Only the pitch is stored, so the body keeps the stored yaw while the head turns to the
		// given yaw; the look packet resends that body yaw with the new pitch.
		location.setPitch(pitch);
		send(new PacketPlayOutEntityHeadRotation(npc, angle(yaw)));
		send(new PacketPlayOutEntityLook(entityID, angle(location.getYaw()), angle(pitch), true));
	}
	void rotate(float yaw, float pitch)
	{
		location.setYaw(yaw);
		location.setPitch(pitch);
		// Keeping the npc in step means a later spawn or teleport packet, built from the npc,
		// carries the new angles.
		npc.setLocation(location.getX(), location.getY(), location.getZ(), yaw, pitch);
		send(new PacketPlayOutEntityLook(entityID, angle(yaw), angle(pitch), true));
		send(new PacketPlayOutEntityHeadRotation(npc, angle(yaw)));
	}
	void addToTablist()
	{
		send(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, npc));
	}
	void removeFromTablist()
	{
		send(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, npc));
	}
	void setEquipment(ItemStack item, int slot)
	{
		equipment[slot] = item;
		// The Bukkit item is kept for getEquipment while the packet carries an NMS copy, so later
		// changes to the item are not sent.
		send(new PacketPlayOutEntityEquipment(entityID, slot, CraftItemStack.asNMSCopy(item)));
	}
	ItemStack getEquipment(int slot)
	{
		return equipment[slot];
	}
	void playAnimation(int animation)
	{
		send(new PacketPlayOutAnimation(npc, animation));
	}
	void destroy()
	{
		send(new PacketPlayOutEntityDestroy(entityID));
	}
	void updatePing(int ping)
	{
		npc.ping = ping;
		// The latency packet reads the ping from the npc, so it is set there before sending.
		send(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.UPDATE_LATENCY, npc));
	}
}
