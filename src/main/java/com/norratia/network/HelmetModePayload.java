/*
 * Sets the worn helmet sight's projectile mode from a client request. On the server thread it
 * checks that the sender is a server player wearing a helmet sight. It then narrows the requested
 * int to one of the two mode constants, stores it on the stack and shows the new mode in the
 * action bar.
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
 * Client → Server: set the worn helmet sight's projectile mode. The server re-validates
 * that the sight is still worn before applying.
 */
public record HelmetModePayload(int mode) implements CustomPacketPayload {

    public static final Type<HelmetModePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("norratia", "helmet_mode"));

    public static final StreamCodec<ByteBuf, HelmetModePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public HelmetModePayload decode(ByteBuf buf) {
                    // The mode travels as a raw four-byte int, so any value can arrive here; the
                    // handler narrows it.
                    return new HelmetModePayload(buf.readInt());
                }

                @Override
                public void encode(ByteBuf buf, HelmetModePayload payload) {
                    buf.writeInt(payload.mode());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HelmetModePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            // Re-validate: the sight must still actually be worn when this arrives.
            ItemStack sight = HelmetSightItem.getWornSight(serverPlayer);
            if (!(sight.getItem() instanceof HelmetSightItem)) return;

            // Only an exact MODE_HIGH stays high; every other value, such as 7 or -1, becomes
            // MODE_LOW.
            int mode = payload.mode() == HelmetSightItem.MODE_HIGH
                    ? HelmetSightItem.MODE_HIGH : HelmetSightItem.MODE_LOW; // any out-of-range packet safely falls back to direct
            HelmetSightItem.setSightMode(sight, mode);
            // The message reports the mode that was stored, not the one requested.
            serverPlayer.displayClientMessage(HelmetSightItem.modeMessage(mode), true);
        });
    }
}
