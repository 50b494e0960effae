// Stand-in for CBC's AutocannonBarrelBlock (rbasamoyai.createbigcannons.cannons.autocannon.barrel): an autocannon barrel of a material.
package rbasamoyai.createbigcannons.cannons.autocannon.barrel;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterial;

public class AutocannonBarrelBlock extends Block implements AutocannonBlock, IBE<AutocannonBlockEntity> {

    /**
     * Each block builds its own unregistered block entity type here, whereas CBC's autocannon
     * blocks get theirs from its registered block entity types.
     */
    private final BlockEntityType<AutocannonBlockEntity> type =
            BlockEntityType.Builder.of((pos, state) -> createBlockEntity(this.type, pos, state), this).build(null);
    private final AutocannonMaterial material;

    public AutocannonBarrelBlock(Properties properties, AutocannonMaterial material) {
        super(properties);
        this.material = material;
    }

    protected AutocannonBlockEntity createBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        return new AutocannonBlockEntity(type, pos, state);
    }

    @Override
    public AutocannonMaterial getAutocannonMaterial() {
        return material;
    }

    @Override
    public Class<AutocannonBlockEntity> getBlockEntityClass() {
        return AutocannonBlockEntity.class;
    }

    @Override
    public BlockEntityType<AutocannonBlockEntity> getBlockEntityType() {
        return type;
    }
}
