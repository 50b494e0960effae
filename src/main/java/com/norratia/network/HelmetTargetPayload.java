package com.norratia.network;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonMountIntegration;
import com.norratia.cannon.CannonMountRef;
import com.norratia.cannon.CannonPhysics;
import com.norratia.item.HelmetSightItem;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server: the player sighted a target with the Helmet Sight.
 *
 * <ul>
 *   <li>{@link #positions()} is the list of computers the sighted target should be
 *       calculated for.</li>
 *   <li>The target coords are the sighted block's raw position; a block on a
 *       physics structure is resolved server-side ({@link #handle}).</li>
 * </ul>
 *
 * The handler resolves the target, then — for each position the player is
 * actually wearing the sight bound to — updates that computer and replies
 * with one {@link HelmetCalcPayload} holding every cannon's data.
 */
public record HelmetTargetPayload(
        List<BlockPos> positions,
        int targetX, int targetY, int targetZ,
        int mode
) implements CustomPacketPayload {

    public static final Type<HelmetTargetPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("norratia", "helmet_target"));

    /** World coordinate limit — matches UpdateBallisticDataPayload. */
    private static final int COORD_LIMIT = 30_000_000;
    /** Upper bound on the positions carried by one packet. */
    private static final int MAX_POSITIONS = 8;

    public static final StreamCodec<ByteBuf, HelmetTargetPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public HelmetTargetPayload decode(ByteBuf buf) {
            // The count is one unsigned byte, so it is always 0–255 and never negative. Zero
            // decodes to an empty list, and the handler then sends no reply.
            int count = buf.readUnsignedByte();
            // Bound the declared count BEFORE allocating or decoding: otherwise
            // a hostile client could claim 255 positions and force a large
            // ArrayList allocation here.
            if (count > MAX_POSITIONS) {
                throw new DecoderException("HelmetTargetPayload carries " + count + " positions");
            }
            List<BlockPos> positions = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                positions.add(BlockPos.STREAM_CODEC.decode(buf));
            }
            // After the positions come targetX, targetY, targetZ, then mode, in exactly the order
            // encode writes them.
            return new HelmetTargetPayload(positions,
                buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt());
        }

        @Override
        public void encode(ByteBuf buf, HelmetTargetPayload value) {
            List<BlockPos> positions = value.positions();
            // Only the first MAX_POSITIONS entries are sent and any further ones are dropped. A
            // count of at most 8 fits the single byte and never trips the decoder's cap.
            int count = Math.min(positions.size(), MAX_POSITIONS);
            buf.writeByte(count);
            for (int i = 0; i < count; i++) {
                BlockPos.STREAM_CODEC.encode(buf, positions.get(i));
            }
            buf.writeInt(value.targetX());
            buf.writeInt(value.targetY());
            buf.writeInt(value.targetZ());
            buf.writeInt(value.mode());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Pulls a coordinate into [-COORD_LIMIT, COORD_LIMIT], for example 40,000,000 becomes
     * 30,000,000. Out-of-range targets are moved to the limit rather than rejected.
     */
    private static int clamp(int v) {
        return Math.max(-COORD_LIMIT, Math.min(COORD_LIMIT, v));
    }

    public static void handle(HelmetTargetPayload payload, IPayloadContext ctx) {
        // World and block entity access happens inside the queued work on the main server thread.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ServerLevel level = player.serverLevel();

            BlockPos rawTarget = new BlockPos(
                clamp(payload.targetX()), clamp(payload.targetY()), clamp(payload.targetZ()));
            BlockPos target = resolveTarget(level, rawTarget);
            if (target == null) {
                // The sighted point sits on a physics structure whose world
                // position can't be resolved right now — nothing to shoot at.
                player.displayClientMessage(
                    Component.translatable("item.norratia.helmet_sight.target_unresolved"),
                    true);
                return;
            }

            // Anything other than the high mode falls back to the low mode.
            int mode = payload.mode() == HelmetSightItem.MODE_HIGH
                ? HelmetSightItem.MODE_HIGH : HelmetSightItem.MODE_LOW;
            // The resolved target is read once, so every entry and the reply share the same
            // coordinates.
            int tx = target.getX(), ty = target.getY(), tz = target.getZ();

            List<HelmetCalcPayload.Entry> entries = new ArrayList<>(payload.positions().size());
            // authorized counts positions whose bound sight the player is wearing. unloaded counts
            // those among them with no ballistic computer block entity.
            int authorized = 0, unloaded = 0;
            for (BlockPos pos : payload.positions()) {
                // Re-check server-side: the client's list can't be trusted.
                if (!HelmetSightItem.isWearingBoundTo(player, pos)) continue;
                // Wearing the sight IS the binding authorization — no further check.
                authorized++;
                BlockEntity be = level.getBlockEntity(pos);
                if (!(be instanceof BallisticComputerBlockEntity computer)) { unloaded++; continue; }

                BlockPos cannonPos = computer.getBoundCannonPos();
                CannonMountRef mount = cannonPos == null
                    ? null : CannonMountIntegration.getCannonMount(level, cannonPos);
                boolean driven = mount != null && mount.isRunning();

                int charges = computer.getSavedCharges();
                int barrelLength = computer.getSavedBarrelLength();
                CannonPhysics physics = CannonPhysics.fallback();
                if (driven) {
                    // Mount running: read its physics and store the bound cannon
                    // position with the new target and the saved charges and
                    // barrel length.
                    physics = CannonMountIntegration.readCannonPhysics(mount);
                    // cannonPos is non-null here because driven requires a mount, and a mount is
                    // only looked up for a non-null cannonPos.
                    computer.updateParameters(cannonPos.getX(), cannonPos.getY(), cannonPos.getZ(),
                        tx, ty, tz, charges, barrelLength);
                } else {
                    // Mount not running: only the target changes; physics stays
                    // the fallback.
                    computer.updateTargetOnly(tx, ty, tz);
                }
                computer.setTargetMode(mode);

                // This is read after the update. A driven computer yields the bound cannon
                // position, while any other yields whatever was saved before.
                BlockPos cannonRef = new BlockPos(
                    computer.getSavedCannonX(), computer.getSavedCannonY(), computer.getSavedCannonZ());
                double[] world = CannonMountIntegration.getCannonWorldPosition(
                    level, cannonRef, driven ? mount : null);
                // If no world position is found, the coordinates are zeros and the flag is false,
                // so the receiver must check the flag before using them.
                entries.add(new HelmetCalcPayload.Entry(pos,
                    world != null ? world[0] : 0, world != null ? world[1] : 0, world != null ? world[2] : 0,
                    world != null,
                    cannonRef.getX(), cannonRef.getY(), cannonRef.getZ(),
                    charges, barrelLength, physics));
            }

            // No reply is sent when nothing was collected. The message appears only if some
            // authorized position had no computer, and no authorized position at all stays silent.
            if (entries.isEmpty()) {
                if (authorized > 0 && unloaded > 0) {
                    player.displayClientMessage(
                        Component.translatable("item.norratia.helmet_sight.no_computer"),
                        true);
                }
                return;
            }
            PacketDistributor.sendToPlayer(player, new HelmetCalcPayload(entries, tx, ty, tz, mode));
        });
    }

    /**
     * Ground blocks pass straight through. A block on a physics structure is
     * converted to its world position.
     *
     * @return the resolved block pos, or {@code null} when {@code sighted} is on
     *         a physics structure whose world position can't be determined.
     */
    @Nullable
    private static BlockPos resolveTarget(Level level, BlockPos sighted) {
        if (!CannonMountIntegration.isOnPhysicsStructure(level, sighted)) return sighted;
        double[] world = CannonMountIntegration.getBlockWorldPosition(level, sighted);
        // BlockPos.containing floors each double, for example (-0.5, 64.9, 10.2) becomes (-1, 64,
        // 10).
        return world == null ? null : BlockPos.containing(world[0], world[1], world[2]);
    }
}
