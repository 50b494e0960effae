// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network): sends a payload through its codec to the other side's handler.
package net.neoforged.neoforge.network;

import host.Host;
import host.ModLoader;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Host.get().serverPlayer());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The player argument is ignored and delivery goes to the host's local player, where
        // NeoForge sends to that player only.
        deliver(payload, false, Host.get().localPlayer());
    }

    /** Encodes the payload into a fresh buffer, decodes it again and hands the copy to the registered handler. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        ModLoader.Payload<T> reg = (ModLoader.Payload<T>) ModLoader.payloads().get(payload.type());
        if (reg == null || reg.toServer() != toServer)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        reg.codec().encode(buf, (T) payload);
        T copy = reg.codec().decode(buf);
        if (buf.isReadable())
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        // The handler runs at once in the sender's call, not after network transport.
        reg.handler().handle(copy, () -> receiver);
    }
}
