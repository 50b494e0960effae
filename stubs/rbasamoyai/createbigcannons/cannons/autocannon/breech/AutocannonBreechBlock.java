// Stand-in for CBC's AutocannonBreechBlock (rbasamoyai.createbigcannons.cannons.autocannon.breech): an autocannon breech of a material.
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterial;

public class AutocannonBreechBlock extends Block implements AutocannonBlock, IBE<AbstractAutocannonBreechBlockEntity> {

    private final BlockEntityType<AbstractAutocannonBreechBlockEntity> type = BlockEntityType.Builder.<AbstractAutocannonBreechBlockEntity>of(
            (pos, state) -> new AbstractAutocannonBreechBlockEntity(this.type, pos, state) { }, this).build(null);
    private final AutocannonMaterial material;

    public AutocannonBreechBlock(Properties properties, AutocannonMaterial material) {
        super(properties);
        this.material = material;
    }

    @Override
    public AutocannonMaterial getAutocannonMaterial() {
        return material;
    }

    @Override
    public Class<AbstractAutocannonBreechBlockEntity> getBlockEntityClass() {
        return AbstractAutocannonBreechBlockEntity.class;
    }

    @Override
    public BlockEntityType<AbstractAutocannonBreechBlockEntity> getBlockEntityType() {
        return type;
    }
}
