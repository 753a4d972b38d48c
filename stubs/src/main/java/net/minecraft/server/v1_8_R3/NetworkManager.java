// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

/** The "packet_handler" of a client's channel: what reaches it is handed to the server as read. */
public class NetworkManager extends SimpleChannelInboundHandler<Packet<?>> {
    public interface PacketReader {
        void read(Packet<?> packet);
    }

    public final Channel channel;
    private final PacketReader server;

    public NetworkManager(PacketReader server) {
        this.server = server;
        channel = new EmbeddedChannel(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast("packet_handler", NetworkManager.this);
            }
        });
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        server.read(packet);
    }
}
