/*
 * Lets the client send a ballistic computer's full settings to the server: cannon and target block
 * coordinates, charges, barrel length, the signal-angle range and the target mode. The server
 * accepts them only from a player whose open menu belongs to that computer. It checks every value,
 * writes them into the block entity and marks it changed. It then looks up the cannon mount and
 * structure at the given cannon position and answers with a ServerResultPayload. A packet that
 * fails any check is dropped silently, so the client gets no reply.
 */
package com.norratia.network;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonMountIntegration;
import com.norratia.cannon.CannonMountRef;
import com.norratia.menu.BallisticComputerMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateBallisticDataPayload(
    BlockPos pos,
    int cannonX, int cannonY, int cannonZ,
    int targetX, int targetY, int targetZ,
    int charges,
    int barrelLength,
    float maxSignalAngle,
    float minSignalAngle,
    int targetMode
) implements CustomPacketPayload {

    public static final Type<UpdateBallisticDataPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("norratia", "update_data"));

    public static final StreamCodec<ByteBuf, UpdateBallisticDataPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public UpdateBallisticDataPayload decode(ByteBuf buf) {
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            // Reads follow exactly the order encode writes: pos, cannon xyz, target xyz, charges,
            // barrel length, max angle, min angle, then mode.
            int cannonX = buf.readInt(), cannonY = buf.readInt(), cannonZ = buf.readInt();
            int targetX = buf.readInt(), targetY = buf.readInt(), targetZ = buf.readInt();
            int charges = buf.readInt(), barrelLength = buf.readInt();
            float maxSignalAngle = buf.readFloat(), minSignalAngle = buf.readFloat();
            int targetMode = buf.readInt();
            return new UpdateBallisticDataPayload(pos,
                cannonX, cannonY, cannonZ, targetX, targetY, targetZ,
                charges, barrelLength, maxSignalAngle, minSignalAngle, targetMode);
        }

        @Override
        public void encode(ByteBuf buf, UpdateBallisticDataPayload value) {
            BlockPos.STREAM_CODEC.encode(buf, value.pos());
            buf.writeInt(value.cannonX()); buf.writeInt(value.cannonY()); buf.writeInt(value.cannonZ());
            buf.writeInt(value.targetX()); buf.writeInt(value.targetY()); buf.writeInt(value.targetZ());
            buf.writeInt(value.charges()); buf.writeInt(value.barrelLength());
            buf.writeFloat(value.maxSignalAngle()); buf.writeFloat(value.minSignalAngle());
            buf.writeInt(value.targetMode());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Accepted bounds for cannon parameters. Anything outside these ranges
     * causes the packet to be dropped.
     */
    private static final int MIN_CHARGES = 1;
    /**
     * Bounds are inclusive: charges of 1 or 1000 pass, while 0 or 1001 drop the packet; barrel
     * length likewise spans 1 to 100.
     */
    private static final int MAX_CHARGES = 1000;
    private static final int MIN_BARREL_LENGTH = 1;
    private static final int MAX_BARREL_LENGTH = 100;
    /** World coordinate limit (matches Minecraft's vanilla world border). */
    private static final int COORD_LIMIT = 30_000_000;

    /**
     * The range is inclusive, so 30000000 passes and 30000001 is rejected.
     */
    private static boolean isWithinWorldBounds(int v) {
        return v >= -COORD_LIMIT && v <= COORD_LIMIT;
    }

    public static void handle(UpdateBallisticDataPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ServerLevel level = player.serverLevel();
            BlockEntity be = level.getBlockEntity(payload.pos());
            // If there is no ballistic computer at pos, for example because the chunk is unloaded
            // or the block was removed, handling ends with no reply.
            if (!(be instanceof BallisticComputerBlockEntity computer)) return;

            // Only accept data for the computer this player actually has open.
            if (!(player.containerMenu instanceof BallisticComputerMenu menu)
                    || !menu.getBlockPos().equals(payload.pos())) {
                // A player with no menu open, with another kind of menu, or with a ballistic
                // computer menu at a different position is ignored.
                return;
            }

            // ALL checks must pass BEFORE any state write.
            if (payload.charges() < MIN_CHARGES || payload.charges() > MAX_CHARGES) return;
            if (payload.barrelLength() < MIN_BARREL_LENGTH || payload.barrelLength() > MAX_BARREL_LENGTH) return;
            if (!isWithinWorldBounds(payload.cannonX()) || !isWithinWorldBounds(payload.cannonY()) || !isWithinWorldBounds(payload.cannonZ())) return;
            if (!isWithinWorldBounds(payload.targetX()) || !isWithinWorldBounds(payload.targetY()) || !isWithinWorldBounds(payload.targetZ())) return;
            // The finiteness check must come before the range check: NaN fails every comparison,
            // so a NaN min angle would slip past the next line.
            if (!Float.isFinite(payload.maxSignalAngle()) || !Float.isFinite(payload.minSignalAngle())) return;
            // Min must be at least 0 and strictly below max: min 10 with max 45 passes, while min
            // 10 with max 10 drops the packet.
            if (payload.minSignalAngle() < 0 || payload.minSignalAngle() >= payload.maxSignalAngle()) return;

            computer.updateParameters(
                payload.cannonX(), payload.cannonY(), payload.cannonZ(),
                payload.targetX(), payload.targetY(), payload.targetZ(),
                payload.charges(),
                payload.barrelLength()
            );
            // This setter takes min before max, the reverse of the payload's field order.
            computer.setSignalAngles(payload.minSignalAngle(), payload.maxSignalAngle());
            computer.setTargetMode(payload.targetMode());
            // Marking the block entity changed after all writes lets the new settings be saved
            // with it.
            computer.setChanged();

            // Compute cannon world position and structure orientation on the server
            BlockPos cannonBlockPos = new BlockPos(payload.cannonX(), payload.cannonY(), payload.cannonZ());
            // The mount may be null when no cannon mount is found at the position; it is passed on
            // to getCannonWorldPosition as is.
            CannonMountRef mount =
                CannonMountIntegration.getCannonMount(level, cannonBlockPos);
            // World-space position of the cannon
            double[] worldCannonPos = CannonMountIntegration.getCannonWorldPosition(
                level, cannonBlockPos, mount);
            float structYaw = CannonMountIntegration.getStructureYaw(
                level, cannonBlockPos);
            float structPitch = CannonMountIntegration.getStructurePitch(
                level, cannonBlockPos);
            // When no world position comes back, the reply carries 0, 0, 0 with valid set to
            // false, and the client then marks the world position as unusable.
            boolean isOnShip = CannonMountIntegration.isOnPhysicsStructure(
                level, cannonBlockPos);

            // Send server result back to client with calculated angles and world position
            PacketDistributor.sendToPlayer(
                player,
                new ServerResultPayload(
                    payload.pos(),
                    worldCannonPos != null ? worldCannonPos[0] : 0,
                    worldCannonPos != null ? worldCannonPos[1] : 0,
                    worldCannonPos != null ? worldCannonPos[2] : 0,
                    structYaw, structPitch,
                    isOnShip,
                    worldCannonPos != null
                )
            );
        });
    }
}
