package de.zaltefen.anticheat.api;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

/**
 * Reads the packets of every player for attacks on fake players. A handler is put before the
 * server's "packet_handler" in each player's channel; attacks on an id that FakePlayer knows call
 * onFakePlayerDamagedEvent.
 */
public class FakePlayerListeners implements Listener
{
	private static final String HANDLER = "zaltefen_fakeplayers";
	private static ArrayList<FakePlayerListeners> listeners = new ArrayList<FakePlayerListeners>();
	private static ArrayList<Channel> injected = new ArrayList<Channel>();
	
	private Plugin plugin;
	private boolean sync;
	
	/**
	 * With sync, onFakePlayerDamagedEvent runs on the server thread through the scheduler;
	 * without it, on the network thread that read the packet.
	 */
	public FakePlayerListeners(Plugin plugin, boolean sync)
	{
		this.plugin = plugin;
		this.sync = sync;
		listeners.add(this);
		Bukkit.getPluginManager().registerEvents(this, plugin);
		for(Player all : Bukkit.getOnlinePlayers()) inject(all);
	}
	
	public void onFakePlayerDamagedEvent(FakePlayer fakePlayer, Player damager)
	{
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		inject(e.getPlayer());
	}
	
	private static void inject(final Player player)
	{
		Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
		if(channel.pipeline().get(HANDLER) != null) return;
		channel.pipeline().addBefore("packet_handler", HANDLER, new ChannelInboundHandlerAdapter()
		{
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
			{
				if(msg instanceof PacketPlayInUseEntity && ((PacketPlayInUseEntity) msg).a() == PacketPlayInUseEntity.EnumEntityUseAction.ATTACK)
				{
					FakePlayer fakePlayer = FakePlayer.getByEntityID(entityID((PacketPlayInUseEntity) msg));
					if(fakePlayer != null) for(FakePlayerListeners listener : listeners) listener.call(fakePlayer, player);
				}
				super.channelRead(ctx, msg);
			}
		});
		injected.add(channel);
	}
	
	private void call(final FakePlayer fakePlayer, final Player damager)
	{
		if(!sync)
		{
			onFakePlayerDamagedEvent(fakePlayer, damager);
			return;
		}
		Bukkit.getScheduler().runTask(plugin, new Runnable()
		{
			@Override
			public void run()
			{
				onFakePlayerDamagedEvent(fakePlayer, damager);
			}
		});
	}
	
	private static int entityID(PacketPlayInUseEntity packet) throws ReflectiveOperationException
	{
		// 1.8.8 keeps the target's id in the private field a, with no getter.
		Field a = PacketPlayInUseEntity.class.getDeclaredField("a");
		a.setAccessible(true);
		return a.getInt(packet);
	}
	
	public static void uninjectAll()
	{
		for(Channel channel : injected)
			if(channel.pipeline().get(HANDLER) != null) channel.pipeline().remove(HANDLER);
		injected.clear();
		listeners.clear();
	}
}
