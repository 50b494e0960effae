/*
 * Lets the client switch the worn helmet sight's follow flag on or off. On the server thread, the
 * handler ignores senders that are not server players and looks up the sight the player wears.
 * Only if that stack holds a helmet sight item does it store the flag on the stack and show the
 * matching message in the action bar.
 */
package com.norratia.network;

import com.norratia.item.HelmetSightItem;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: set the worn helmet sight's follow flag. The server re-validates
 * that the sight is still worn before applying.
 */
public record HelmetFollowPayload(boolean following) implements CustomPacketPayload {

    public static final Type<HelmetFollowPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("norratia", "helmet_follow"));

    public static final StreamCodec<ByteBuf, HelmetFollowPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public HelmetFollowPayload decode(ByteBuf buf) {
                    return new HelmetFollowPayload(buf.readBoolean());
                }

                @Override
                public void encode(ByteBuf buf, HelmetFollowPayload payload) {
                    buf.writeBoolean(payload.following());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HelmetFollowPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only a server player is handled; on any other side this handler does nothing.
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            // Re-validate: the sight must still actually be worn when this arrives.
            ItemStack sight = HelmetSightItem.getWornSight(serverPlayer);
            // The check is on the stack's item, so an empty slot or a different item leaves
            // everything unchanged.
            if (!(sight.getItem() instanceof HelmetSightItem)) return;

            boolean following = payload.following();
            HelmetSightItem.setFollowing(sight, following);
            // Passing true shows the message in the action bar rather than in chat.
            serverPlayer.displayClientMessage(HelmetSightItem.followMessage(following), true);
        });
    }
}
