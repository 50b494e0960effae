// Stand-in for CBC's BigCannonBlockEntity (rbasamoyai.createbigcannons.cannons.big_cannons): a barrel or breech block holding one loaded block.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BigCannonBlockEntity extends BlockEntity implements IBigCannonBlockEntity {

    /**
     * The loaded block stays only in memory here, whereas CBC's cannon behaviour saves it with the
     * block entity's data.
     */
    private final BigCannonBehavior behavior = new BigCannonBehavior();

    public BigCannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public BigCannonBehavior cannonBehavior() {
        return behavior;
    }
}
