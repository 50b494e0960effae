// Stand-in for Create's Contraption (com.simibubi.create.content.contraptions): blocks and block entities moved as one.
package com.simibubi.create.content.contraptions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public abstract class Contraption {

    /** Blocks by contraption-local position. */
    protected final Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
    /** Block entities of those blocks, by the same positions. */
    public final Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();

    public Map<BlockPos, StructureBlockInfo> getBlocks() {
        return blocks;
    }
}
