/*
 * Holds a read-only snapshot of one ballistic computer's saved firing settings for its screen, and
 * has no item slots. On the server it is built from the block entity at a given position. On the
 * client it is built from a network buffer, whose read order must match the order the data was
 * written in. Every field is final and set once in a constructor, so a menu keeps the values it
 * started with.
 */
package com.norratia.menu;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BallisticComputerMenu extends AbstractContainerMenu {
    /**
     * The computer's position. CannonActionPayload compares it with the packet's position to check
     * that the sender has this particular computer's screen open.
     */
    private final BlockPos blockPos;

    // Screen reads these to populate its UI (both locally and after network sync)
    public final int cannonX, cannonY, cannonZ;
    public final int targetX, targetY, targetZ;
    public final int charges;
    public final int barrelLength;
    public final float maxSignalAngle, minSignalAngle;

    public final int targetMode;
    public final boolean hasBoundCannon;
    @Nullable
    public final BlockPos boundCannonPos;

    // Reads from the block entity; falls back to defaults around pos if there is none.
    public BallisticComputerMenu(int containerId, Inventory playerInv, BlockPos pos) {
        super(ModMenuTypes.BALLISTIC_COMPUTER.get(), containerId);
        this.blockPos = pos;

        // The block entity is looked up in the player's own level. If there is no block entity at
        // pos, or it is a different kind, the fallback values below are used instead.
        BlockEntity be = playerInv.player.level().getBlockEntity(pos);
        if (be instanceof BallisticComputerBlockEntity bce) {
            this.cannonX = bce.getSavedCannonX();
            this.cannonY = bce.getSavedCannonY();
            this.cannonZ = bce.getSavedCannonZ();
            this.targetX = bce.getSavedTargetX();
            this.targetY = bce.getSavedTargetY();
            this.targetZ = bce.getSavedTargetZ();
            this.charges = bce.getSavedCharges();
            this.barrelLength = bce.getSavedBarrelLength();
            this.maxSignalAngle = bce.getMaxSignalAngle();
            this.minSignalAngle = bce.getMinSignalAngle();
            this.targetMode = bce.getTargetMode();
            this.hasBoundCannon = bce.hasBoundCannon();
            this.boundCannonPos = bce.getBoundCannonPos();
        } else {
            // Fallback values: the cannon sits at the computer itself and the target is ten blocks
            // along +X at the same height, so pos (100, 64, -20) gives target (110, 64, -20). The
            // rest are five charges, barrel length 1, signal angles from 0 to 45 degrees, mode 0
            // and no cannon bound.
            this.cannonX = pos.getX();
            this.cannonY = pos.getY();
            this.cannonZ = pos.getZ();
            this.targetX = pos.getX() + 10;
            this.targetY = pos.getY();
            this.targetZ = pos.getZ();
            this.charges = 5;
            this.barrelLength = 1;
            this.maxSignalAngle = 45f;
            this.minSignalAngle = 0f;
            this.targetMode = 0;
            this.hasBoundCannon = false;
            this.boundCannonPos = null;
        }
    }

    // Ignores the extra data and reads from the block entity instead.
    public BallisticComputerMenu(int containerId, Inventory playerInv, BlockPos pos, FriendlyByteBuf extraData) {
        this(containerId, playerInv, pos);
    }

    // Client-side factory — reads current values from the network buffer.
    public BallisticComputerMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenuTypes.BALLISTIC_COMPUTER.get(), containerId);
        // Reads must follow the exact order and types the data was written in; one mismatch shifts
        // every field read after it.
        this.blockPos = buf.readBlockPos();
        this.cannonX = buf.readInt();
        this.cannonY = buf.readInt();
        this.cannonZ = buf.readInt();
        this.targetX = buf.readInt();
        this.targetY = buf.readInt();
        this.targetZ = buf.readInt();
        this.charges = buf.readInt();
        this.barrelLength = buf.readInt();
        this.maxSignalAngle = buf.readFloat();
        this.minSignalAngle = buf.readFloat();
        this.targetMode = buf.readInt();
        this.hasBoundCannon = buf.readBoolean();
        // A bound-cannon position is always in the buffer, so it is read even when nothing is
        // bound to keep later reads aligned. It is kept only when the flag is true.
        BlockPos readPos = buf.readBlockPos();
        this.boundCannonPos = this.hasBoundCannon ? readPos : null;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots, shift-clicking has nothing to move, so the empty stack is returned.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true; // always valid — no range requirement
    }
}
