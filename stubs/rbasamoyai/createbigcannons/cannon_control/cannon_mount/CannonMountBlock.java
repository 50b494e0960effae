// Stand-in for CBC's CannonMountBlock (rbasamoyai.createbigcannons.cannon_control.cannon_mount): the swivel cannon mount.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** VERTICAL_DIRECTION DOWN: the cannon sits two blocks above the mount; UP: two below. */
public class CannonMountBlock extends Block implements IBE<CannonMountBlockEntity> {

    /**
     * Each block instance builds its own unregistered block entity type, where CBC uses one
     * registered type.
     */
    private final BlockEntityType<CannonMountBlockEntity> type =
            BlockEntityType.Builder.of((pos, state) -> new CannonMountBlockEntity(this.type, pos, state), this).build(null);

    public CannonMountBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
                .setValue(BlockStateProperties.VERTICAL_DIRECTION, Direction.DOWN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.VERTICAL_DIRECTION);
    }

    @Override
    public Class<CannonMountBlockEntity> getBlockEntityClass() {
        return CannonMountBlockEntity.class;
    }

    @Override
    public BlockEntityType<CannonMountBlockEntity> getBlockEntityType() {
        return type;
    }
}
