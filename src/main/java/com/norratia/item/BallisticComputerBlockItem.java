/*
 * Lets the ballistic computer item remember a cannon mount before it is placed. Right-clicking a
 * mount block stores that position in the stack's custom data, and placing the item afterwards
 * hands the position to the new block entity and strips it from the stack. Placement also turns
 * the block to the player's horizontal facing. The two steps only connect in that order, since
 * placeBlock reads only what useOn wrote.
 */
package com.norratia.item;

import com.norratia.block.BallisticComputerBlock;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonMountRef;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BallisticComputerBlockItem extends BlockItem {
    /**
     * Holds the mount position packed with BlockPos.asLong; placeBlock unpacks it with
     * BlockPos.of.
     */
    private static final String NBT_KEY = "BoundCannonPos";

    public BallisticComputerBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        BlockState clickedState = level.getBlockState(clickedPos);

        // A mount click never falls through to super.useOn, so the computer is not placed against
        // the mount. SUCCESS is returned on both sides, while only the server edits the stack and
        // sends the message.
        if (CannonMountRef.isMountBlock(clickedState)) {
            if (!level.isClientSide && context.getPlayer() instanceof ServerPlayer serverPlayer) {
                ItemStack stack = context.getItemInHand();
                // copyTag gives a copy, so the edited tag has to be set back on the stack. The
                // empty default lets the first binding work on a stack with no data, and a later
                // binding overwrites the earlier position.
                CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag())).copyTag();
                tag.putLong(NBT_KEY, clickedPos.asLong());
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

                serverPlayer.sendSystemMessage(Component.translatable(
                    "gui.norratia.cannon_bound",
                    clickedPos.getX(), clickedPos.getY(), clickedPos.getZ()
                ));
            }
            return InteractionResult.SUCCESS;
        }

        return super.useOn(context);
    }

    @Nullable
    @Override
    public BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = this.getBlock().getStateForPlacement(context);
        // With no player, for example placement not done by a player, the block keeps the state
        // its own placement logic returned.
        if (state != null && context.getPlayer() != null) {
            Direction facing = context.getHorizontalDirection();
            state = state.setValue(BallisticComputerBlock.FACING, facing);
        }
        return state;
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        boolean placed = super.placeBlock(context, state);
        // A failed placement leaves the stored position on the stack for the next attempt.
        if (!placed) return false;

        ItemStack stack = context.getItemInHand();
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            if (tag.contains(NBT_KEY)) {
                Level level = context.getLevel();
                BlockPos pos = context.getClickedPos();
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof BallisticComputerBlockEntity bce) {
                    BlockPos cannonPos = BlockPos.of(tag.getLong(NBT_KEY));
                    bce.setBoundCannonPos(cannonPos);
                }
                // The key is removed even when the block entity is not a ballistic computer, so a
                // stored position is applied at most once.
                tag.remove(NBT_KEY);
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }

        return true;
    }
}
