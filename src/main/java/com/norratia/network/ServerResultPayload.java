/*
 * Carries the server's view of a cannon back to the client for one ballistic computer: its
 * world-space position, the structure's yaw and pitch, and two flags. The server builds it after
 * accepting an UpdateBallisticDataPayload. The codec writes the fields in a fixed order, and
 * decode reads them back in that same order. On the client the handler runs on the main thread,
 * stores the values on the computer's block entity, and then forwards the payload to the ballistic
 * computer screen if that screen is open for the same position.
 */
package com.norratia.network;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.client.BallisticComputerScreen;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-to-Client: sends server-side results back to the client.
 * The server determines the cannon's world position and structure orientation
 * and sends them to the client for the given computer.
 */
public record ServerResultPayload(
    BlockPos pos,
    double worldCx,
    double worldCy,
    double worldCz,
    float structureYaw,
    float structurePitch,
    boolean isOnShip,
    boolean valid
) implements CustomPacketPayload {

    public static final Type<ServerResultPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("norratia", "server_result"));

    /**
     * The wire layout is the position, three doubles, two floats, then two booleans. Adding or
     * reordering a field means changing encode and decode together and raising the protocol
     * version string in NetworkHandler.
     */
    public static final StreamCodec<ByteBuf, ServerResultPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ServerResultPayload decode(ByteBuf buf) {
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            double worldCx = buf.readDouble();
            double worldCy = buf.readDouble();
            double worldCz = buf.readDouble();
            float structureYaw = buf.readFloat();
            float structurePitch = buf.readFloat();
            boolean isOnShip = buf.readBoolean();
            boolean valid = buf.readBoolean();
            return new ServerResultPayload(pos, worldCx, worldCy, worldCz, structureYaw, structurePitch, isOnShip, valid);
        }

        @Override
        public void encode(ByteBuf buf, ServerResultPayload value) {
            BlockPos.STREAM_CODEC.encode(buf, value.pos());
            buf.writeDouble(value.worldCx());
            buf.writeDouble(value.worldCy());
            buf.writeDouble(value.worldCz());
            buf.writeFloat(value.structureYaw());
            buf.writeFloat(value.structurePitch());
            buf.writeBoolean(value.isOnShip());
            buf.writeBoolean(value.valid());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerResultPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            ClientLevel level = mc.level;
            // A null client level means no world is loaded, so there is neither a block entity nor
            // a screen to update.
            if (level == null) return;

            // If the chunk holding the computer isn't loaded on this client, the lookup yields no
            // ballistic computer and the block-entity update is skipped, but the screen check
            // below still runs.
            BlockEntity be = level.getBlockEntity(payload.pos());
            if (be instanceof BallisticComputerBlockEntity computer) {
                // Set structure offset
                computer.setStructureOffset(
                    payload.structureYaw(),
                    payload.structurePitch(),
                    payload.isOnShip(),
                    payload.valid()
                );

                // Set world cannon position; the flag marks it usable only for
                // a valid result on a ship-connected structure
                computer.setWorldCannonPosition(
                    payload.worldCx(),
                    payload.worldCy(),
                    payload.worldCz(),
                    payload.isOnShip() && payload.valid()
                );
            }

            // Notify ballistic computer screen if open
            if (mc.screen instanceof BallisticComputerScreen screen) {
                // Matching the position keeps a result meant for one computer from reaching a
                // screen opened on another.
                if (screen.getComputerPos().equals(payload.pos())) {
                    screen.onServerResultReceived(payload);
                }
            }
        });
    }
}
