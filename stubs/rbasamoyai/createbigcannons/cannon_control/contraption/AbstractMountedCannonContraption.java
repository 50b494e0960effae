// Stand-in for CBC's AbstractMountedCannonContraption (rbasamoyai.createbigcannons.cannon_control.contraption): a cannon's blocks in a line.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public abstract class AbstractMountedCannonContraption extends Contraption {

    private final Direction orientation;
    private final BlockPos startPos = BlockPos.ZERO;

    protected AbstractMountedCannonContraption(Direction orientation) {
        this.orientation = orientation;
    }

    /** The breech end; the cannon runs from here along {@link #initialOrientation()} to the muzzle. */
    public BlockPos getStartPos() {
        return startPos;
    }

    public Direction initialOrientation() {
        return orientation;
    }

    /**
     * Builds the cannon: puts {@code state} at the next position from the breech toward the muzzle and
     * returns the block entity its block makes, or null.
     */
    @Nullable
    public BlockEntity add(BlockState state) {
        int n = blocks.size();
        BlockPos pos = startPos.offset(orientation.getStepX() * n, orientation.getStepY() * n, orientation.getStepZ() * n);
        blocks.put(pos, new StructureBlockInfo(pos, state, null));
        BlockEntity be = state.getBlock() instanceof EntityBlock block ? block.newBlockEntity(pos, state) : null;
        if (be != null) presentBlockEntities.put(pos, be);
        return be;
    }
}
