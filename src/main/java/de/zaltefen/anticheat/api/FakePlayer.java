/*
 * Keeps a static registry of fake players, each a thin wrapper around a FakePlayerRaw, which does
 * the spawning, moving, equipment and tablist work. Every constructor registers the object in the
 * players list, builds the raw object for the viewers given, maps its entity id in ids, spawns it
 * and sets a random ping. remove undoes the registration and nulls the raw object. After that,
 * only remove, removeFromTablist and the two animation methods tolerate the null; the other
 * accessors expect a live object.
 */
package de.zaltefen.anticheat.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FakePlayer
{
	/**
	 * Kept in creation order, so getByName returns the earliest fake player whose name matches,
	 * ignoring case.
	 */
	private static ArrayList<FakePlayer> players = new ArrayList<FakePlayer>();
	/**
	 * Keyed by the raw object's entity id, and filled only after that object exists.
	 */
	private static HashMap<Integer,FakePlayer> ids = new HashMap<Integer,FakePlayer>();
	
	public static boolean isFakePlayer(int id)
	{
		return ids.containsKey(id);
	}
	
	public static FakePlayer getByEntityID(int id)
	{
		if(ids.containsKey(id)) return ids.get(id);
		return null;
	}
	
	public static FakePlayer getByName(String name)
	{
		for(FakePlayer fp : players)
			if(fp.getName().equalsIgnoreCase(name)) return fp;
		return null;
	}
	
	public static void removeAll()
	{
		// Iterates a copy because each remove call deletes from players, which would break
		// iteration over the list itself.
		ArrayList<FakePlayer> fps = (ArrayList<FakePlayer>) players.clone();
		for(FakePlayer fp : fps)
			fp.remove();
	}
	
	
	
	
	FakePlayerRaw fp;
	public FakePlayer(
			Player canSee,
			String name,
			UUID uuid,
			boolean exist,
			Location spawn)
	{
		players.add(this);
		ArrayList<Player> cansee = new ArrayList<Player>();
		cansee.add(canSee);
		fp = new FakePlayerRaw(cansee,name,uuid,spawn);
		ids.put(fp.entityID,this);
		fp.spawn(exist);
		// Math.random is below 1, so the ping is 0 to 99: 0.537 gives 53.
		this.setPing((int) (Math.random()*100));
	}	
	public FakePlayer(
			ArrayList<Player> canSee,
			String name,
			UUID uuid,
			boolean exist,
			Location spawn)
	{
		players.add(this);
		fp = new FakePlayerRaw(canSee,name,uuid,spawn);
		ids.put(fp.entityID,this);
		fp.spawn(exist);
		this.setPing((int) (Math.random()*100));
	}	
	public FakePlayer(
			String name,
			UUID uuid,
			boolean exist,
			Location spawn)
	{
		players.add(this);
		ArrayList<Player> canSee = new ArrayList<Player>();
		// A snapshot of the players online now; anyone joining later is not a viewer.
		for(Player all : Bukkit.getOnlinePlayers()) canSee.add(all);
		fp = new FakePlayerRaw(canSee,name,uuid,spawn);
		ids.put(fp.entityID,this);
		fp.spawn(exist);
		this.setPing((int) (Math.random()*100));
	}
	
	public int getEntityID()
	{
		return fp.entityID;
	}
	public Location getLocation()
	{
		return fp.location;
	}
	public String getName()
	{
		return fp.name;
	}
	public ArrayList<Player> getPlayersWhoCanSee()
	{
		return fp.cansee;
	}
	public void setLocation(Location l)
	{
		try{fp.teleport(l);}catch(Exception e){}
	}
	public void rotateHeadOnly(float yaw, float pitch)
	{
		fp.headRotation(yaw, pitch);
	}
	public void rotate(float yaw, float pitch)
	{
		fp.rotate(yaw, pitch);
	}
	public void addToTablist()
	{
		fp.addToTablist();
	}
	public void removeFromTablist()
	{
		if(fp!=null)fp.removeFromTablist();
	}
	
	/**
	 * Equipment slots used by these methods are 0 hand, 1 boots, 2 leggings, 3 chestplate and 4
	 * helmet.
	 */
	public void setItemInHand(ItemStack item)
	{
		fp.setEquipment(item,0);
	}
	public ItemStack getItemInHand()
	{
		return fp.getEquipment(0);
	}
	public void setBoots(ItemStack item)
	{
		fp.setEquipment(item,1);
	}
	public ItemStack getBoots()
	{
		return fp.getEquipment(1);
	}
	public void setLeggings(ItemStack item)
	{
		fp.setEquipment(item,2);
	}
	public ItemStack getLeggings()
	{
		return fp.getEquipment(2);
	}
	public void setChestplate(ItemStack item)
	{
		fp.setEquipment(item,3);
	}
	public ItemStack getChestplate()
	{
		return fp.getEquipment(3);
	}
	public void setHelmet(ItemStack item)
	{
		fp.setEquipment(item,4);
	}
	public ItemStack getHelmet()
	{
		return fp.getEquipment(4);
	}
	
	public void playSwingArmAnimation()
	{
		try{fp.playAnimation(0);}
		catch(NullPointerException e){}
	}
	public void playDamageAnimation()
	{
		try{fp.playAnimation(1);}
		catch(NullPointerException e){}
	}
	public void remove()
	{
		// Makes a second call a no-op.
		if(fp==null) return;
		// Must run before fp is nulled, since the key is read from it.
		ids.remove(fp.entityID);
		fp.destroy();
		fp=null;
		players.remove(this);
	}
	public void setPing(int ping)
	{
		fp.updatePing(ping);
	}
	
}
