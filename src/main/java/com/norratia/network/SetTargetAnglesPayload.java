package com.norratia.network;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.item.HelmetSightItem;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server: sets target angles on one or more computers.
 * The server only applies the angles to a computer the player has access
 * to, and sanitizes the floats before use.
 */
public record SetTargetAnglesPayload(
        List<BlockPos> positions,
        float targetYaw,
        float targetPitch,
        boolean headAim
) implements CustomPacketPayload {

    public static final Type<SetTargetAnglesPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("norratia", "set_target_angles"));

    /**
     * Defensive upper bound for the position list, so a malicious client
     * cannot force the server to allocate a large list.
     */
    private static final int MAX_POSITIONS = 8;

    public SetTargetAnglesPayload {
        // Stores an unmodifiable copy. List.copyOf throws on a null list or a null element.
        positions = List.copyOf(positions);
    }

    public static final StreamCodec<ByteBuf, SetTargetAnglesPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SetTargetAnglesPayload decode(ByteBuf buf) {
            int count = buf.readUnsignedByte();
            // Bound the declared count BEFORE allocating or decoding: otherwise
            // a hostile client could claim 255 positions and force a large
            // ArrayList allocation here.
            if (count > MAX_POSITIONS) {
                throw new DecoderException("SetTargetAnglesPayload carries " + count + " positions");
            }
            List<BlockPos> positions = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                positions.add(BlockPos.STREAM_CODEC.decode(buf));
            }
            // Yaw, pitch, then headAim follow the positions, matching encode's order.
            return new SetTargetAnglesPayload(positions, buf.readFloat(), buf.readFloat(), buf.readBoolean());
        }

        @Override
        public void encode(ByteBuf buf, SetTargetAnglesPayload value) {
            List<BlockPos> positions = value.positions();
            // Clamp at encode time too so the sender can never emit a
            // payload the receiver-side cap would reject.
            int count = Math.min(positions.size(), MAX_POSITIONS);
            // count is at most 8, so it fits the one byte decode reads back unsigned.
            buf.writeByte(count);
            for (int i = 0; i < count; i++) {
                BlockPos.STREAM_CODEC.encode(buf, positions.get(i));
            }
            buf.writeFloat(value.targetYaw());
            buf.writeFloat(value.targetPitch());
            buf.writeBoolean(value.headAim());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Wraps any finite yaw into [0, 360); non-finite → 0. */
    private static float sanitizeYaw(float yaw) {
        if (!Float.isFinite(yaw)) return 0;
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again brings
        // negatives into range. For example -90 becomes 270 and 725 becomes 5. A tiny negative
        // value such as -1e-6 rounds up to 360 and ends as 0, so 360 itself is never returned.
        return ((yaw % 360f) + 360f) % 360f;
    }

    /** Clamps pitch to [-90, 90] since it's a vertical angle by definition. */
    private static float sanitizePitch(float pitch) {
        if (!Float.isFinite(pitch)) return 0;
        // For example 120 becomes 90 and -135 becomes -90.
        return Math.max(-90f, Math.min(90f, pitch));
    }

    public static void handle(SetTargetAnglesPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ServerLevel level = player.serverLevel();
            // The values are sanitized once and the same angles are applied to every listed
            // computer.
            float targetYaw = sanitizeYaw(payload.targetYaw());
            float targetPitch = sanitizePitch(payload.targetPitch());

            for (BlockPos pos : payload.positions()) {
                BlockEntity be = level.getBlockEntity(pos);
                // Positions without a ballistic computer are skipped silently.
                if (!(be instanceof BallisticComputerBlockEntity computer)) continue;
                // The player must have access to this computer.
                if (!HelmetSightItem.hasComputerAccess(player, pos)) continue;
                // Setting angles needs only computer access. Renewing head-aim also needs the
                // bound sight to be worn.
                computer.setTargetAngles(targetYaw, targetPitch);
                // Head-aim is only renewed for a player wearing the Helmet
                // Sight bound to this computer.
                if (payload.headAim() && HelmetSightItem.isWearingBoundTo(player, pos)) {
                    computer.renewHeadAim();
                }
                be.setChanged();
            }
        });
    }
}
