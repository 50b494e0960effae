// Stand-in for CBC's ProjectileBlock (rbasamoyai.createbigcannons.munitions.big_cannon): a loadable shell block that makes its projectile.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public abstract class ProjectileBlock<T extends AbstractBigCannonProjectile> extends Block {

    protected ProjectileBlock(Properties properties) {
        super(properties);
    }

    /** A one-block shell is complete when it is the only block given (it has no facing to check against {@code dir}). */
    public boolean isComplete(List<StructureBlockInfo> total, Direction dir) {
        return total.size() == 1 && total.get(0).state().getBlock() == this;
    }

    public abstract T getProjectile(Level level, List<StructureBlockInfo> projectileBlocks);
}
