/*
 * Handles button actions sent from a ballistic computer's screen and replies with a status
 * snapshot of its bound cannon. The packet carries the computer's position and an action code. On
 * the server thread the handler checks that the sender has that computer's menu open, applies the
 * action, then builds a CannonStatusPayload through buildStatusPayload and sends it to that
 * player. Building the status can also clear a binding whose cannon mount is no longer found, so
 * reading changes the block entity as a side effect.
 */
package com.norratia.network;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonMountIntegration;
import com.norratia.cannon.CannonMountRef;
import com.norratia.cannon.CannonPhysics;
import com.norratia.menu.BallisticComputerMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: a generic cannon-related action from the Ballistic Computer GUI.
 *
 * ACTION_READ (0)   — Read the bound cannon's yaw/pitch and send a
 *                     CannonStatusPayload back with auto-fill enabled.
 *
 * ACTION_UNBIND (1) — Remove the bound cannon reference from this computer.
 *
 * ACTION_POLL (2)   — Same as ACTION_READ but does NOT auto-fill.
 *                     Just updates the display of which cannon is bound.
 */
public record CannonActionPayload(BlockPos pos, int action) implements CustomPacketPayload {

    public static final int ACTION_READ = 0;
    public static final int ACTION_UNBIND = 1;
    public static final int ACTION_POLL = 2;

    public static final Type<CannonActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("norratia", "cannon_action"));

    /**
     * Wire format: the block position, then the action as a four-byte int. Decode must read in the
     * same order that encode writes.
     */
    public static final StreamCodec<ByteBuf, CannonActionPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CannonActionPayload decode(ByteBuf buf) {
                    BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
                    int action = buf.readInt();
                    return new CannonActionPayload(pos, action);
                }

                @Override
                public void encode(ByteBuf buf, CannonActionPayload payload) {
                    BlockPos.STREAM_CODEC.encode(buf, payload.pos());
                    buf.writeInt(payload.action());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CannonActionPayload payload, IPayloadContext context) {
        // Defers the body to the main game thread, so the level and block entity are read there
        // rather than on the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            ServerLevel level = serverPlayer.serverLevel();

            // Validate the player has this computer's GUI open
            BlockEntity be = level.getBlockEntity(payload.pos());
            // Three checks run in order: a ballistic computer must exist at the position, the
            // sender's open menu must be a ballistic computer menu, and that menu's position must
            // equal the packet's. If any check fails, the packet is dropped with no reply.
            if (!(be instanceof BallisticComputerBlockEntity bce)) return;
            if (!(serverPlayer.containerMenu instanceof BallisticComputerMenu menu)) return;
            if (!menu.getBlockPos().equals(payload.pos())) return;

            int action = payload.action();
            boolean autoFill = false;

            // READ and POLL with nothing bound return without a reply. An action code other than
            // the three constants matches no branch and still gets a status reply with autoFill
            // false.
            if (action == ACTION_READ) {
                if (!bce.hasBoundCannon()) return;
                autoFill = true; // READ auto-fills target angles
            } else if (action == ACTION_POLL) {
                if (!bce.hasBoundCannon()) return;
                autoFill = false; // POLL just reads position
            } else if (action == ACTION_UNBIND) {
                // After the binding is cleared, the status built below reports bound as false, so
                // the client sees the unbind in the same reply.
                bce.setBoundCannonPos(null);
                serverPlayer.sendSystemMessage(Component.translatable("gui.norratia.cannon_unbound"));
            }

            // Send the current status back so the client can update its display
            CannonStatusPayload status = buildStatusPayload(bce, autoFill);
            PacketDistributor.sendToPlayer(serverPlayer, status);
        });
    }

    private static CannonStatusPayload buildStatusPayload(BallisticComputerBlockEntity bce, boolean autoFill) {
        BlockPos cannonPos = bce.getBoundCannonPos();
        boolean bound = cannonPos != null;

        // Unbound: the cannon position is ZERO, every number is zero, both cannon-type flags are
        // false and the physics are the fallback.
        if (!bound) {
            return new CannonStatusPayload(bce.getBlockPos(), false, BlockPos.ZERO, false,
                    0, 0, 0, 0, false, false, CannonPhysics.fallback(), false);
        }

        Level level = bce.getLevel();
        // With no level, the status keeps the saved cannon position and reports bound but not
        // running, with zeroed values.
        if (level == null) {
            return new CannonStatusPayload(bce.getBlockPos(), true, cannonPos, false,
                    0, 0, 0, 0, false, false, CannonPhysics.fallback(), false);
        }
        CannonMountRef mount = CannonMountIntegration.getCannonMount(level, cannonPos);
        // If no mount is found at the saved position, the binding is cleared here. A later READ or
        // POLL then returns early without a reply.
        if (mount == null) {
            bce.setBoundCannonPos(null);
            return new CannonStatusPayload(bce.getBlockPos(), false, BlockPos.ZERO, false,
                    0, 0, 0, 0, false, false, CannonPhysics.fallback(), false);
        }

        boolean running = mount.isRunning();
        float yaw = 0;
        float pitch = 0;
        // Charges always come from the computer's saved value and are never read from the cannon,
        // even for a big cannon.
        int charges = bce.getSavedCharges(); // default to what's already saved
        int maxSafeCharges = 0;
        boolean isBigCannon = false;
        boolean isAutocannon = false;
        CannonPhysics physics = CannonPhysics.fallback();

        // Angles, cannon type and physics are read only from a running mount; a stopped mount
        // reports zero angles and the fallback physics. The autocannon check runs only when the
        // mount is not a big cannon, so at most one of the two flags is true. maxSafeCharges stays
        // 0 unless the mount is a big cannon.
        if (running) {
            yaw = CannonMountIntegration.getCannonYaw(mount);
            pitch = CannonMountIntegration.getCannonPitch(mount);
            isBigCannon = CannonMountIntegration.isBigCannon(mount);
            isAutocannon = !isBigCannon && CannonMountIntegration.isAutocannon(mount);
            physics = CannonMountIntegration.readCannonPhysics(mount);
            if (isBigCannon) {
                maxSafeCharges = CannonMountIntegration.getMaxSafeCharges(mount);
                // charges already from blockentity save
            }
        }

        return new CannonStatusPayload(bce.getBlockPos(), true, cannonPos, running,
                yaw, pitch, charges, maxSafeCharges, isBigCannon, isAutocannon, physics, autoFill);
    }
}
