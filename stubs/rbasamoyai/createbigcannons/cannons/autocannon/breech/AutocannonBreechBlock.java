// Stand-in for CBC's AutocannonBreechBlock (rbasamoyai.createbigcannons.cannons.autocannon.breech): an autocannon breech of a material.
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.barrel.AutocannonBarrelBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterial;

public class AutocannonBreechBlock extends AutocannonBarrelBlock {

    public AutocannonBreechBlock(Properties properties, AutocannonMaterial material) {
        super(properties, material);
    }

    @Override
    protected AutocannonBlockEntity createBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The breech entity here only holds a round buffer and a magazine; CBC's breech block
        // entity also loads and fires rounds.
        return new AbstractAutocannonBreechBlockEntity(type, pos, state) { };
    }
}
