// Stand-in for CBC's BigCannonBehavior (rbasamoyai.createbigcannons.cannons.big_cannons): the block loaded in a big cannon block.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public class BigCannonBehavior {

    private StructureBlockInfo loaded = new StructureBlockInfo(BlockPos.ZERO, Blocks.AIR.defaultBlockState(), null);

    /** The loaded block (air when empty). */
    public StructureBlockInfo block() {
        return loaded;
    }

    public void loadBlock(StructureBlockInfo info) {
        loaded = info;
    }
}
