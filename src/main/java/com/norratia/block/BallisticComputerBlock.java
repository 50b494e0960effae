/*
 * Defines the ballistic computer as a Create kinetic block that takes rotation from a shaft below
 * it and faces one of four horizontal directions. On the server, right-clicking opens its menu and
 * writes the block entity's saved settings into the opening buffer. If there is no block entity,
 * it writes defaults instead. Redstone queries use FACING to turn the queried world direction into
 * a local front, back, left or right side. The value for that side comes from the matching
 * strength held by BallisticComputerBlockEntity. IBE supplies the entity class and the registered
 * entity type.
 */
package com.norratia.block;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.menu.BallisticComputerMenu;
import com.norratia.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BallisticComputerBlock extends KineticBlock implements IBE<BallisticComputerBlockEntity> {
    
    /**
     * Only the four horizontal values are allowed. getSignal relies on FACING alone to rotate
     * world directions into the block's local sides.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing", 
        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);
    
    public BallisticComputerBlock(Properties properties) { 
        super(properties); 
        // Every block starts facing SOUTH, and getStateForPlacement replaces that with the
        // placer's direction.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.SOUTH));
    }
    
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { 
        super.createBlockStateDefinition(builder); 
        builder.add(FACING);
    }
    
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) { 
        // FACING is the way the placer is looking, so a player looking north places a block whose
        // FACING is NORTH.
        Direction playerFacing = context.getHorizontalDirection();
        return this.defaultBlockState().setValue(FACING, playerFacing); 
    }
    
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) { 
        // Turning FACING with structure rotation and mirroring keeps the local output sides
        // turning with the block.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); 
    }
    
    @Override
    public BlockState mirror(BlockState state, Mirror mirror) { 
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING))); 
    }
    
    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }
    
    // Shaft input comes from below.
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) { 
        return face == Direction.DOWN; 
    }
    
    /**
     * The Y axis matches the single shaft face, DOWN, so kinetic connections form only through the
     * bottom.
     */
    @Override
    public Direction.Axis getRotationAxis(BlockState state) { 
        return Direction.Axis.Y; 
    }
    
    @Override
    public Class<BallisticComputerBlockEntity> getBlockEntityClass() {
        return BallisticComputerBlockEntity.class;
    }
    
    @Override
    public BlockEntityType<? extends BallisticComputerBlockEntity> getBlockEntityType() {
        return ModBlockEntities.BALLISTIC_COMPUTER.get();
    }
    
    // Right clicking the block opens the menu.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, 
        Player player, BlockHitResult hitResult) {
        
        // Only the server opens the menu, but SUCCESS is returned on both sides so the click
        // counts as handled.
        if (!level.isClientSide) {
            // If no block entity exists at pos this is null, and the buffer gets the fallback
            // values below.
            BallisticComputerBlockEntity bce = (BallisticComputerBlockEntity) level.getBlockEntity(pos);
            
            player.openMenu(
                new SimpleMenuProvider(
                    (containerId, inventory, p) -> new BallisticComputerMenu(containerId, inventory, pos),
                    Component.translatable("block.norratia.ballistic_computer")
                ),
                buf -> {
                    // Both branches write the same sequence. It runs: position, cannon XYZ, target
                    // XYZ, charges, barrel length, max angle, min angle, target mode, bound flag,
                    // bound position. The reader must consume it in that fixed order.
                    buf.writeBlockPos(pos);
                    if (bce != null) {
                        buf.writeInt(bce.getSavedCannonX());
                        buf.writeInt(bce.getSavedCannonY());
                        buf.writeInt(bce.getSavedCannonZ());
                        buf.writeInt(bce.getSavedTargetX());
                        buf.writeInt(bce.getSavedTargetY());
                        buf.writeInt(bce.getSavedTargetZ());
                        buf.writeInt(bce.getSavedCharges());
                        buf.writeInt(bce.getSavedBarrelLength());
                        buf.writeFloat(bce.getMaxSignalAngle());
                        buf.writeFloat(bce.getMinSignalAngle());
                        buf.writeInt(bce.getTargetMode());
                        buf.writeBoolean(bce.hasBoundCannon());
                        // A position is written even when unbound, as BlockPos.ZERO, so the layout
                        // length never changes. The preceding boolean says whether it means
                        // anything.
                        buf.writeBlockPos(bce.getBoundCannonPos() != null ? bce.getBoundCannonPos() : BlockPos.ZERO);
                    } else {
                        // The fallback places the cannon at this block and the target 10 blocks
                        // along +X. It then uses 5 charges, barrel length 1, angles 45 and 0, mode
                        // 0 and no binding.
                        buf.writeInt(pos.getX());
                        buf.writeInt(pos.getY());
                        buf.writeInt(pos.getZ());
                        buf.writeInt(pos.getX() + 10);
                        buf.writeInt(pos.getY());
                        buf.writeInt(pos.getZ());
                        buf.writeInt(5);
                        buf.writeInt(1);
                        buf.writeFloat(45.0f);
                        buf.writeFloat(0.0f);
                        buf.writeInt(0);
                        buf.writeBoolean(false);
                        buf.writeBlockPos(BlockPos.ZERO);
                    }
                }
            );
        }

        return InteractionResult.SUCCESS;
    }
    
    // The computer outputs the redstone signal for the control loop.
    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Any other block entity, or none, at pos gives 0.
        if (level.getBlockEntity(pos) instanceof BallisticComputerBlockEntity bce) {
            Direction facing = state.getValue(FACING);
            
            // Map the queried world side to the block's local side.
            Direction localDir;
            // Example with FACING EAST: a query with direction EAST reads local SOUTH (front), and
            // WEST reads NORTH (back). NORTH, being EAST counter-clockwise, reads local EAST
            // (left), and SOUTH reads local WEST (right). UP and DOWN fall through to 0.
            if (direction == facing) localDir = Direction.SOUTH;
            else if (direction == facing.getOpposite()) localDir = Direction.NORTH;
            else if (direction == facing.getCounterClockWise()) localDir = Direction.EAST;
            else if (direction == facing.getClockWise()) localDir = Direction.WEST;
            else return 0; 
            
            return bce.getRedstoneSignal(localDir);
        }
        return 0;
    }

    @Override
    public int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direct (strong) signal is the same value as the weak signal on every side.
        return getSignal(state, level, pos, direction);
    }
}
