// Stand-in for CBC's FixedCannonMountBlock (rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount): a mount that holds a cannon along its facing.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FixedCannonMountBlock extends Block implements IBE<FixedCannonMountBlockEntity> {

    /**
     * Each block instance builds its own unregistered block entity type, where CBC uses one
     * registered type.
     */
    private final BlockEntityType<FixedCannonMountBlockEntity> type =
            BlockEntityType.Builder.of((pos, state) -> new FixedCannonMountBlockEntity(this.type, pos, state), this).build(null);

    public FixedCannonMountBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.FACING);
    }

    @Override
    public Class<FixedCannonMountBlockEntity> getBlockEntityClass() {
        return FixedCannonMountBlockEntity.class;
    }

    @Override
    public BlockEntityType<FixedCannonMountBlockEntity> getBlockEntityType() {
        return type;
    }
}
