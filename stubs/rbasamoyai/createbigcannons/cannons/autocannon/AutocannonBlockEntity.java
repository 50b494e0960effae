// Stand-in for CBC's AutocannonBlockEntity (rbasamoyai.createbigcannons.cannons.autocannon): an autocannon barrel's block entity.
package rbasamoyai.createbigcannons.cannons.autocannon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.ItemCannonBehavior;

public class AutocannonBlockEntity extends BlockEntity implements IAutocannonBlockEntity {

    private final ItemCannonBehavior behavior = new ItemCannonBehavior();

    public AutocannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public ItemCannonBehavior cannonBehavior() {
        return behavior;
    }
}
