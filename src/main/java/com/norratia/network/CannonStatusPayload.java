package com.norratia.network;

import com.norratia.cannon.CannonPhysics;
import com.norratia.client.BallisticComputerScreen;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client: sends back the bound cannon's current yaw, pitch, and charges.
 * Used by the BallisticComputerScreen to update its cannon and angle fields.
 */
public record CannonStatusPayload(
        BlockPos pos,              // computer block position (for routing)
        boolean bound,             // whether a cannon is bound at all
        BlockPos cannonPos,        // the bound cannon mount position (ZERO if unbound)
        boolean running,           // whether the cannon mount is currently running
        float yaw,
        float pitch,
        int charges,
        int maxSafeCharges,        // max safe propellant charges (0 if not a Big Cannon)
        boolean isBigCannon,       // true for a Big Cannon
        boolean isAutocannon,      // true for an Autocannon
        CannonPhysics physics,     // the cannon's projectile-physics constants
        boolean autoFill           // if true, update cannon/target fields (ACTION_READ); if false, only update bind display (ACTION_POLL)
) implements CustomPacketPayload {

    public static final Type<CannonStatusPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("norratia", "cannon_status"));

    /**
     * Every field is always written, including cannonPos as BlockPos.ZERO when unbound, so the
     * layout never varies. Encode and decode must keep the same order.
     */
    public static final StreamCodec<ByteBuf, CannonStatusPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CannonStatusPayload decode(ByteBuf buf) {
                    BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
                    boolean bound = buf.readBoolean();
                    BlockPos cannonPos = BlockPos.STREAM_CODEC.decode(buf);
                    boolean running = buf.readBoolean();
                    float yaw = buf.readFloat();
                    float pitch = buf.readFloat();
                    int charges = buf.readInt();
                    int maxSafeCharges = buf.readInt();
                    boolean isBigCannon = buf.readBoolean();
                    boolean isAutocannon = buf.readBoolean();
                    // CannonPhysics reads its own fields here, so its layout must match what
                    // CannonPhysics.write puts out.
                    CannonPhysics physics = CannonPhysics.read(buf);
                    boolean autoFill = buf.readBoolean();
                    return new CannonStatusPayload(pos, bound, cannonPos, running, yaw, pitch,
                            charges, maxSafeCharges, isBigCannon, isAutocannon, physics, autoFill);
                }

                @Override
                public void encode(ByteBuf buf, CannonStatusPayload payload) {
                    BlockPos.STREAM_CODEC.encode(buf, payload.pos());
                    buf.writeBoolean(payload.bound());
                    BlockPos.STREAM_CODEC.encode(buf, payload.cannonPos());
                    buf.writeBoolean(payload.running());
                    buf.writeFloat(payload.yaw());
                    buf.writeFloat(payload.pitch());
                    buf.writeInt(payload.charges());
                    buf.writeInt(payload.maxSafeCharges());
                    buf.writeBoolean(payload.isBigCannon());
                    buf.writeBoolean(payload.isAutocannon());
                    payload.physics().write(buf);
                    buf.writeBoolean(payload.autoFill());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handle on the client: find the open BallisticComputerScreen and update its fields.
     */
    public static void handle(CannonStatusPayload payload, IPayloadContext context) {
        // Deferred to the client main thread, where the current screen may be read and changed.
        context.enqueueWork(() -> {
            // If the screen was closed, or another screen opened, before the reply arrived, the
            // status is dropped.
            if (Minecraft.getInstance().screen instanceof BallisticComputerScreen screen) {
                screen.onCannonStatusReceived(payload);
            }
        });
    }
}
